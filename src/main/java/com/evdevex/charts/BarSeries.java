package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Bar (horizontal column) placement rules, used by a transposed ColumnSeries. They are the column rules of
 * ColumnSeries with the x and y roles swapped: a positive value extends to the right, so "above" a column
 * becomes "right of" a bar.
 */
abstract class BarSeries extends XyDataSeries {

    /**
     * Twin of ColumnSeries.drawColumnAutoLabel. At Top and Center the label goes right of a positive bar's end
     * (left of a negative one) and flips or pins at the plot edge; at Bottom it goes left of a positive bar's base
     * (right of a negative one). Across the bar it is kept inside the plot: y 5 with height 20 becomes 10. While
     * zoomed in the label only moves along the bar, without clamping.
     */
    static void drawBarAutoLabel(CartesianSeries series, DataMarkerPosition position, int index, Canvas canvas, String label,
                                 float xPosition, float yPosition, float labelWidth, float labelHeight, double yValue, float padding) {
        boolean positive = yValue > 0;
        float right = xPosition + labelWidth / 2 + padding;
        float left = xPosition - labelWidth / 2 - padding;
        if (ChartDataMarkerHelper.isZoomed(series)) {
            xPosition = (position == DataMarkerPosition.Bottom) != positive ? right : left;
            series.drawDataMarkerLabel(index, canvas, label, xPosition, yPosition);
            return;
        }

        float width = series.mArea.mSeriesClipRect.width();
        float height = series.mArea.mSeriesClipRect.height();
        boolean hasConnector = series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0;
        if (yPosition - labelHeight / 2 <= 0) {
            yPosition = labelHeight / 2;
        } else if (yPosition + labelHeight / 2 >= height) {
            yPosition = height - labelHeight / 2;
        }

        if (position == DataMarkerPosition.Bottom) {
            if (right >= width) {
                xPosition = width - labelWidth / 2 - padding;
            } else if (left <= 0) {
                xPosition = labelWidth / 2 + padding;
            } else {
                xPosition = positive ? left : right;
            }
        } else if (positive) {
            // Crossing the right edge pins the label there with a connector, or else moves it inside the bar.
            if (right + labelWidth / 2 >= width) {
                xPosition = hasConnector ? width - labelWidth / 2 - padding : left;
            } else if (left <= 0) {
                xPosition = labelWidth / 2;
            } else {
                xPosition = right;
            }
        } else {
            if (xPosition + labelWidth / 2 >= width) {
                xPosition = width - labelWidth / 2;
            } else if (left - labelWidth / 2 <= 0) {
                xPosition = hasConnector ? labelWidth / 2 + padding : right;
            } else {
                xPosition = left;
            }
        }
        series.drawDataMarkerLabel(index, canvas, label, xPosition, yPosition);
    }

    /**
     * Twin of ColumnSeries.getColumnConnectorLineEndPointY along x: the connector's x part, length * cos(angle),
     * points the way ChartDataMarkerHelper.valueDirection gives (Inner labels only count as inner). Example: Top,
     * Outer, value 10, angle 0, length 20 ends 20 px right of the marker.
     */
    static float getBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition position, int index, float xPoint,
                                             double yValue, float angleRadians, float connectorLength) {
        boolean inner = dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner;
        return (float) (xPoint + ChartDataMarkerHelper.valueDirection(yValue, position, inner) * connectorLength * Math.cos(angleRadians));
    }

    /**
     * Anchors the tooltip beside the end of the bar (chart space): right of segmentRect plus the marker half
     * width when the point lies on the bar's right half (a positive value), left of it otherwise, at the bar's
     * vertical centre. The label rectangle keeps its measured size, sits mPointerLength beyond the anchor,
     * centred on it vertically, and is then fitted inside seriesRect (ChartSeries.fitTooltipRect: a bar that
     * reaches the plot edge gets its label on the bar's side of the anchor). A side anchor ignores markerHalfHeight.
     */
    static void arrangeBarSeriesTooltip(ChartTooltipBehavior behavior, TooltipInfo info, RectF segmentRect, RectF seriesRect,
                                        float markerHalfWidth, float markerHalfHeight) {
        RectF labelRect = info.mLabelRect;
        float labelWidth = labelRect.width();
        float labelHeight = labelRect.height();
        float left;
        if (info.mXPosition >= segmentRect.centerX()) {
            info.mXPosition = segmentRect.right + markerHalfWidth;
            left = info.mXPosition + behavior.mPointerLength;
            behavior.mActualPosition = ChartElementPosition.Right;
        } else {
            info.mXPosition = segmentRect.left - markerHalfWidth;
            left = info.mXPosition - behavior.mPointerLength - labelWidth;
            behavior.mActualPosition = ChartElementPosition.Left;
        }
        info.mYPosition = segmentRect.centerY();
        float top = info.mYPosition - labelHeight / 2;
        labelRect.set(left, top, left + labelWidth, top + labelHeight);
        ChartSeries.fitTooltipRect(behavior, info, seriesRect);
    }
}
