package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Places the data-marker labels of line, column and bar series. (x, y) is the marker position in series space;
 * each helper moves it to the label centre and draws the label through series.drawDataMarkerLabel.
 */
class ChartDataMarkerHelper {

    /**
     * Above the point, unless the label would cross the top of the clip rect: then below it. Horizontally the
     * label is kept inside the clip rect, so x 10 with width 40 moves to left + 20. While either axis is zoomed
     * in the label goes above the point without clamping.
     */
    static void drawLineAutoPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float labelWidth, float labelHeight, float padding, RectF seriesClipRect) {
        float above = y - labelHeight / 2 - padding;
        if (isZoomed(series)) {
            series.drawDataMarkerLabel(index, canvas, label, x, above);
            return;
        }
        if (x - labelWidth / 2 < seriesClipRect.left) {
            x = seriesClipRect.left + labelWidth / 2;
        } else if (x + labelWidth / 2 > seriesClipRect.right) {
            x = seriesClipRect.right - labelWidth / 2;
        }
        y = above - labelHeight / 2 < seriesClipRect.top ? y + labelHeight / 2 + padding : above;
        series.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Below the point: label height 20 with padding 5 moves the centre down by 15.
     */
    static void drawLineInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                      float labelWidth, float labelHeight, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y + labelHeight / 2 + padding);
    }

    /**
     * Above the point: label height 20 with padding 5 moves the centre up by 15.
     */
    static void drawLineOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                      float labelWidth, float labelHeight, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y - labelHeight / 2 - padding);
    }

    /**
     * Inside the bar, beside the marker along x (see valueDirection).
     */
    static void drawBarInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float labelWidth, double yValue, float padding, DataMarkerPosition position) {
        float shift = valueDirection(yValue, position, true) * (labelWidth / 2 + padding);
        series.drawDataMarkerLabel(index, canvas, label, x + shift, y);
    }

    /**
     * Outside the bar, beside the marker along x (see valueDirection).
     */
    static void drawBarOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                     float labelWidth, double yValue, float padding, DataMarkerPosition position) {
        float shift = valueDirection(yValue, position, false) * (labelWidth / 2 + padding);
        series.drawDataMarkerLabel(index, canvas, label, x + shift, y);
    }

    /**
     * Inside the column, above or below the marker (see valueDirection). Screen y grows downward, so a label
     * moving toward larger values moves up.
     */
    static void drawColumnInnerPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                        float labelHeight, double yValue, float padding, DataMarkerPosition position) {
        float shift = valueDirection(yValue, position, true) * (labelHeight / 2 + padding);
        series.drawDataMarkerLabel(index, canvas, label, x, y - shift);
    }

    /**
     * Outside the column, above or below the marker (see valueDirection).
     */
    static void drawColumnOuterPosition(CartesianSeries series, int index, Canvas canvas, String label, float x, float y,
                                        float labelHeight, double yValue, float padding, DataMarkerPosition position) {
        float shift = valueDirection(yValue, position, false) * (labelHeight / 2 + padding);
        series.drawDataMarkerLabel(index, canvas, label, x, y - shift);
    }

    /**
     * Direction in which a column or bar label (or its connector) leaves the marker: 1 toward larger values (up a
     * column, right along a bar), -1 toward smaller ones. For a positive value Inner goes into the column (down
     * from the Top or Center marker, up from the Bottom one) and Outer the other way; a value of 0 or less
     * mirrors this, as ColumnSeries.getColumnConnectorLineEndPointY does.
     */
    static int valueDirection(double yValue, DataMarkerPosition position, boolean inner) {
        int direction = (position == DataMarkerPosition.Bottom) == inner ? 1 : -1;
        return yValue > 0 ? direction : -direction;
    }

    /**
     * True while either axis of the series is zoomed in (zoom factor below 1); Auto labels are then not clamped.
     */
    static boolean isZoomed(CartesianSeries series) {
        return series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1;
    }
}
