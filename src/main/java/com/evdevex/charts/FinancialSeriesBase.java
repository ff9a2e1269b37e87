/*
 * Draws financial chart series whose points each carry high, low, open and close values, and
 * colors each point by whether it rose or fell. Label text and tooltips read the four value arrays
 * of mChartDataManager. Segments in mChartSegments, one per point and each a HiLoOpenCloseSegment,
 * supply the screen positions. drawMarkerAndLabel walks the segments and handles the high, low,
 * open and close of each point in that order. For each value it measures the label, then
 * drawMarkerAndOffsetLabels draws the marker and connector and moves the anchor, and then a
 * draw*Value method places the label. The bull and bear setters and styleSegments all go through
 * updateColors, which recolors the segments and invalidates both renderer views.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Several methods here cast every chart segment to HiLoOpenCloseSegment, so subclasses must create
 * segments of that type.
 */
public abstract class FinancialSeriesBase extends CartesianSeries {
    /**
     * Fill used when a point's open is below its close, as decided in getSeriesColor; held as a
     * packed Android color int.
     */
    int bullFillColor = -7297201;
    /**
     * Fill used when open is at or above close, so a point whose open equals its close also gets
     * this color.
     */
    int bearFillColor = -4107962;
    /**
     * Fallback connector color used by updateConnectorLine when neither the series palette nor a
     * selection color applies.
     */
    int connectorLineColor = -1;

    /*
     * Gets the fill color of the bearish segment.
     */
    public int getBearFillColor() {
        return bearFillColor;
    }

    /*
     * Sets the fill color of the bearish segment.
     */
    public void setBearFillColor(int color) {
        // Returning early on an equal color skips the segment walk and both view invalidations in
        // updateColors.
        if (bearFillColor == color) {
            return;
        }

        bearFillColor = color;
        // Recolors the segments and schedules a redraw of the series and data marker views.
        updateColors();
    }

    /*
     * Gets the fill color of the bullish segment.
     */
    public int getBullFillColor() {
        return bullFillColor;
    }

    /*
     * Sets the fill color of the bullish segment.
     */
    public void setBullFillColor(int color) {
        if (bullFillColor == color) {
            return;
        }

        bullFillColor = color;
        updateColors();
    }

    /***** Internal methods ********/

    double[] getHighValues() {
        // Returns the manager's own array reference, so writes through it change the series data;
        // gives null while there is no data manager. The low, open and close getters below work
        // the same way.
        if (mChartDataManager != null) {
            return mChartDataManager.highValues;
        }
        return null;
    }

    double[] getLowValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.lowValues;
        }
        return null;
    }

    double[] getOpenValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.openValues;
        }
        return null;
    }

    double[] getCloseValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.closeValues;
        }
        return null;
    }

    @Override
    boolean isRangeSeries() {
        // Reports that each point spans a low-to-high range rather than a single y value.
        return true;
    }

    @Override
    void drawMarkerAndLabel(Canvas canvas) {

        // A value of -1 means the connector color has not been read yet. It is copied once from
        // the connector style on the first draw, so later stroke color changes on that style do
        // not reach this field. An opaque white stroke color is also -1, so it is read again on
        // each draw.
        if (connectorLineColor == -1) {
            connectorLineColor = dataMarker.
                    connectorLineStyle.getStrokeColor();
        }

        // Drawing data marker
        PointF coordinate = new PointF();
        Size highLabelSize;
        Size lowLabelSize;
        String highLabel;
        String lowLabel;
        String openLabel;
        String closeLabel;
        Size openLabelSize;
        Size closeLabelSize;
        // One segment per data point, so mChartSegments must hold at least mDataCount entries.
        for (int i = 0; i < mDataCount; i++) {
            HiLoOpenCloseSegment segment =
                    (HiLoOpenCloseSegment) mChartSegments.get(i);
            // A NaN in any of the four values suppresses all four markers and labels for that
            // point.
            if (Double.isNaN(segment.high) || Double.isNaN(segment.low)
                    || Double.isNaN(segment.open) || Double.isNaN(segment.close)) {
                continue;
            }

            // Drawing the High data marker
            highLabel = getHighLabel(i);
            // The size is measured first because the label placement methods shift the anchor by
            // half the label's width or height.
            highLabelSize = dataMarker.labelStyle.measureLabel(highLabel);

            coordinate.x = segment.centerHigh;
            coordinate.y = segment.highPointY;
            // Besides drawing the marker and connector, drawMarkerAndOffsetLabels rewrites
            // coordinate to the connector end plus the label offset, and that moved point becomes
            // the label anchor.
            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(i, canvas, coordinate);
            }
            if (dataMarker.showLabel) {
                // The label background takes the segment's current color, which getSeriesColor
                // sets to the bull, bear or explicit series color.
                updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
                drawHighValue(i, canvas, getHighLabel(i),
                        coordinate.x, coordinate.y, highLabelSize);
            }

            // Drawing the Low data marker
            lowLabel = getLowLabel(i);
            lowLabelSize = dataMarker.labelStyle.measureLabel(lowLabel);

            coordinate.x = segment.centerLow;
            coordinate.y = segment.lowPointY;
            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(i, canvas, coordinate);
            }
            if (dataMarker.showLabel) {
                updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
                drawLowValue(i, canvas, getLowLabel(i), coordinate.x, coordinate.y, lowLabelSize);
            }

            //Drawing the Open data marker
            openLabel = getOpenLabel(i);
            openLabelSize = dataMarker.labelStyle.measureLabel(openLabel);
            // For a candle that is not transposed, the open marker uses centerLow for x and
            // openPointY for y. A transposed candle uses openPointX and lowPointY instead. Other
            // series always use the segment's open point.
            coordinate.x = (this instanceof CandleSeries) && !isActualTransposed() ? segment.centerLow :
                    segment.openPointX;
            coordinate.y = (this instanceof CandleSeries) && isActualTransposed() ?
                    segment.lowPointY : segment.openPointY;
            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(i, canvas, coordinate);
            }
            if (dataMarker.showLabel) {
                updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
                drawOpenValue(i, canvas, getOpenLabel(i), coordinate.x, coordinate.y, openLabelSize);
            }

            //Drawing the Close data marker
            closeLabel = getCloseLabel(i);
            closeLabelSize = dataMarker.labelStyle.measureLabel(closeLabel);
            // Mirrors the open case: a candle that is not transposed takes centerHigh for x, and a
            // transposed candle takes highPointY for y.
            coordinate.x = (this instanceof CandleSeries) && !isActualTransposed() ?
                    segment.centerHigh : segment.closePointX;
            coordinate.y = (this instanceof CandleSeries) && isActualTransposed() ?
                    segment.highPointY : segment.closePointY;

            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(i, canvas, coordinate);
            }
            if (dataMarker.showLabel) {
                updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
                drawCloseValue(i, canvas, getCloseLabel(i), coordinate.x, coordinate.y, closeLabelSize);
            }
        }
    }

    /**
     * Marker, connector and offset are applied in that order. Example: a point at (100, 50), a
     * connector of height 20 at 90 degrees and a label offset of (5, 0) leave coordinate at (105,
     * 30).
     */
    private void drawMarkerAndOffsetLabels(int index, Canvas canvas,
                                           PointF coordinate) {

        float coorX = coordinate.x;
        float coorY = coordinate.y;
        if (dataMarker.showMarker) {
            drawDataMarker(index, canvas,
                    dataMarker.markerFillPaint,
                    dataMarker.markerStrokePaint,
                    coorX, coorY);
        }

        // The connector starts from the marker point, and the label then continues from the
        // connector's far end.
        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
            PointF point = updateConnectorLine(index, canvas, coorX, coorY);
            coorX = point.x;
            coorY = point.y;
        }

        coordinate.x = coorX + dataMarker.labelStyle.getOffsetX();
        coordinate.y = coorY + dataMarker.labelStyle.getOffsetY();
    }

    /**
     * Inner moves the high label toward the inside of the range, down when upright and left when
     * transposed, and Outer moves it the other way. Padding counts only when there is no
     * connector.
     */
    private void drawHighValue(int index, Canvas canvas, String highLabel,
                                      float highX, float highY,
                                      Size labelSize) {

        float y = highY;
        float x = highX;
        float padding = 0.0f;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                x -= ((labelSize.mWidth / 2) + padding);
            else
                y += ((labelSize.mHeight / 2) + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                x += ((labelSize.mWidth / 2) + padding);
            else
                y -= ((labelSize.mHeight / 2) + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
            if (x - (labelSize.mWidth / 2) <= 0)
                x = labelSize.mWidth / 2;
            else if (x >= mArea.mSeriesClipRect.width() - (labelSize.mWidth / 2))
                x = mArea.mSeriesClipRect.width() - (labelSize.mWidth / 2);

            // The vertical clamp adds padding beyond half the height. With a height of 20, padding
            // of 4 and y of 5, y becomes 14.
            if (y <= labelSize.mHeight / 2)
                y = (labelSize.mHeight / 2) + padding;
            else if (y >= (mArea.mSeriesClipRect.height() - (labelSize.mHeight / 2)))
                y = mArea.mSeriesClipRect.height() - (labelSize.mHeight / 2) - padding;
        }

        drawDataMarkerLabel(index, canvas, highLabel, x, y);
    }

    /**
     * Mirrors drawHighValue for the low end. Inner moves the label up when upright or right when
     * transposed, and Outer moves it down or left.
     */
    private void drawLowValue(int index, Canvas canvas, String lowLabel,
                                     float lowX, float lowY, Size labelSize) {

        float y = lowY;
        float x = lowX;
        float padding = 0.0f;

        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                x += ((labelSize.mWidth / 2) + padding);
            else
                y -= ((labelSize.mHeight / 2) + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                x -= ((labelSize.mWidth / 2) + padding);
            else
                y += ((labelSize.mHeight / 2) + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
            if (x <= (labelSize.mWidth / 2))
                x = (labelSize.mWidth / 2);
            else if (x >= (mArea.mSeriesClipRect.width() - (labelSize.mWidth / 2)))
                x = mArea.mSeriesClipRect.width() - (labelSize.mWidth / 2);

            // Unlike the high label, the lower-edge test here also subtracts padding. With a clip
            // height of 200, a label height of 20 and padding of 4, any y of 186 or more is set to
            // 186.
            if (y <= (labelSize.mHeight / 2))
                y = (labelSize.mHeight / 2) + padding;
            else if (y >= (mArea.mSeriesClipRect.height() - (labelSize.mHeight / 2) - padding))
                y = mArea.mSeriesClipRect.height() - (labelSize.mHeight / 2) - padding;
        }

        drawDataMarkerLabel(index, canvas, lowLabel, x, y);
    }

    /**
     * The body is empty here, so an open label is drawn only where a subclass overrides this
     * method.
     */
    void drawOpenValue(int index, Canvas canvas,
                               String openLabel,
                               float openX, float openY, Size labelSize) {

    }

    /**
     * The body is empty here, so a close label is drawn only where a subclass overrides this
     * method.
     */
    void drawCloseValue(int index, Canvas canvas,
                                String closeLabel, float closeX, float closeY,
                                Size labelSize) {

    }

    /**
     * updates the connector line
     *
     * @return PointF
     */
    final PointF updateConnectorLine(int index, Canvas canvas, float x, float y) {

        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        // The style's rotation angle is given in degrees and converted for Math.cos and Math.sin.
        float angle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);
        Paint paint = dataMarker.connectorLineStyle.getPaint();
        Path path = new Path();
        path.reset();
        path.moveTo(x, y);

        // Screen y grows downward, so subtracting the sine makes positive angles point up. A
        // height of 20 at 0 degrees ends 20 px to the right, and at 90 degrees it ends 20 px
        // above.
        float connectorX = (float) (x + connectorHeight * Math.cos(angle));
        float connectorY = (float) (y - connectorHeight * Math.sin(angle));

        // The end point is clamped to the clip rectangle only under Auto placement and only when
        // both axes have a zoom factor of exactly 1.
        if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
            if (connectorX < 0) {
                connectorX = 0;
            } else if (connectorX > mArea.mSeriesClipRect.width()) {
                connectorX = mArea.mSeriesClipRect.width();
            }

            if (connectorY < 0) {
                connectorY = 0;
            } else if (connectorY > mArea.mSeriesClipRect.height()) {
                connectorY = mArea.mSeriesClipRect.height();
            }
        }

        path.lineTo(connectorX, connectorY);

        // Color priority: the series palette comes first, unless the connector stroke color was
        // set explicitly. Next comes the selected point's segment color when selection is on and a
        // selection color is set. Otherwise connectorLineColor is used.
        if (dataMarker.mUseSeriesPalette &&
                !dataMarker.connectorLineStyle.isStrokeColorChanged) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled &&
                mSelectedDataPointColor != Integer.MAX_VALUE) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else {
            paint.setColor(connectorLineColor);
        }

        // The end point is returned even when canDraw is false, so the label still moves out to
        // where the connector would end.
        if (dataMarker.connectorLineStyle.canDraw()) {
            canvas.drawPath(path, paint);
        }

        return new PointF(connectorX, connectorY);
    }

    /**
     * Used to get the high label.
     *
     * @param index Data point index
     * @return string
     */
    private String getHighLabel(int index) {

        if (mChartDataManager == null) {
            return null;
        }

        // A labelContent other than YValue or Percentage leaves the text empty.
        String highLabel = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            highLabel = String.valueOf(mChartDataManager.highValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            // Percentage is the point's share of the series total high. A high of 25 with a total
            // of 200 gives 12.5.
            highLabel = String.valueOf((mChartDataManager.highValues[index] / mChartDataManager.getTotalHigh().doubleValue()) * 100);
        }

        // The format is applied by parsing the chosen text back into a double, so it always works
        // on the unformatted number.
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            highLabel = format.format(Double.parseDouble(highLabel));
        }

        // The listener gets the formatted text and may replace it, and whatever is left in mLabel
        // is returned.
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, highLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            highLabel = customLabel.mLabel;
        }

        return highLabel;
    }

    /**
     * Used to get the low label.
     *
     * @param index Data point index
     * @return string
     */
    private String getLowLabel(int index) {

        if (mChartDataManager == null) {
            return null;
        }

        // Same steps as getHighLabel, using the low values and the total low.
        String lowLabel = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            lowLabel = String.valueOf(mChartDataManager.lowValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            lowLabel = String.valueOf((mChartDataManager.lowValues[index] / mChartDataManager.getTotalLow().doubleValue()) * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            lowLabel = format.format(Double.parseDouble(lowLabel));
        }

        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, lowLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            lowLabel = customLabel.mLabel;
        }

        return lowLabel;
    }

    /**
     * Used to get the open label.
     *
     * @param index Data point index
     * @return string
     */
    private String getOpenLabel(int index) {

        if (mChartDataManager == null) {
            return null;
        }

        // Same steps as getHighLabel, using the open values and the total open.
        String openLabel = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            openLabel = String.valueOf(mChartDataManager.openValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            openLabel = String.valueOf((mChartDataManager.openValues[index] / mChartDataManager.getTotalOpen().doubleValue()) * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            openLabel = format.format(Double.parseDouble(openLabel));
        }

        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, openLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            openLabel = customLabel.mLabel;
        }

        return openLabel;
    }

    /**
     * Used to get the close label.
     *
     * @param index Data point index
     * @return string
     */
    private String getCloseLabel(int index) {

        if (mChartDataManager == null) {
            return null;
        }

        // Same steps as getHighLabel, using the close values and the total close.
        String closeLabel = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            closeLabel = String.valueOf(mChartDataManager.closeValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            closeLabel = String.valueOf((mChartDataManager.closeValues[index] / mChartDataManager.getTotalClose().doubleValue()) * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            closeLabel = format.format(Double.parseDouble(closeLabel));
        }

        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, closeLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            closeLabel = customLabel.mLabel;
        }

        return closeLabel;
    }

    // Styled segments then take their bull or bear colours.
    @Override
    void styleSegments() {
        super.styleSegments();
        // This runs after the base styling, so the bull and bear fills are applied last.
        updateColors();
    }

    private void updateColors() {
        // Only HiLoOpenCloseSegment instances are refreshed, and segments of any other type are
        // left as they are.
        for (ChartSegment segment : mChartSegments) {
            if (segment instanceof HiLoOpenCloseSegment) {
                ((HiLoOpenCloseSegment) segment).updateBullFillBearFill();
            }
        }

        // Either renderer may be null, so each is checked before its view is invalidated to
        // schedule a redraw.
        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }
        if (mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
    }

    @Override
    int getSeriesColor(int position) {

        // Positions outside the segment list fall through to the base class color.
        if (getChartSegments().size() > position && position >= 0) {
            HiLoOpenCloseSegment segment =
                    (HiLoOpenCloseSegment) getChartSegments().get(position);

            // An explicit series color, meaning anything but Integer.MAX_VALUE, overrides bull and
            // bear. It also becomes the stroke for non-candle series, while candles keep their
            // existing stroke.
            if (mColor != Integer.MAX_VALUE) {
                if (!(this instanceof CandleSeries)) {
                    segment.mStrokeColor = mColor;
                }
                return mColor;
            }

            int color;
            // Example: open 10 with close 12 takes the bull color, while open 12 with close 12 or
            // with close 10 takes the bear color. The chosen color is set as both fill and stroke.
            if (segment.open < segment.close) {
                segment.setColor(bullFillColor);
                color = bullFillColor;
            } else {
                segment.setColor(bearFillColor);
                color = bearFillColor;
            }

            segment.mStrokeColor = color;
            return color;
        }

        return super.getSeriesColor(position);
    }

    @Override
    TooltipInfo getTooltipInfo(float clickedX, float clickedY, ChartTooltipBehavior behavior) {

        // A tap outside the series bounds produces no tooltip.
        if (mArea.getSeriesBounds().contains(clickedX, clickedY)) {
            int index = getTooltipIndex(clickedX, clickedY);
            // A negative index means no data point matched the tap.
            if (index < 0) {
                return null;
            }

            // The data source is read as a List of ChartDataPoint indexed the same way as the
            // value arrays.
            @SuppressWarnings("unchecked") ChartDataPoint chartDataPoint = ((List<ChartDataPoint>) getDataSource()).get(index);

            double xvalue = getXValues()[index];

            float xPixel = mArea.valueToPoint(getXAxis(), xvalue);

            // An x value that maps to NaN pixels yields no tooltip.
            if (Double.isNaN(xPixel)) {
                return null;
            }

            double high = mChartDataManager.highValues[index];
            double low = mChartDataManager.lowValues[index];
            double open = mChartDataManager.openValues[index];
            double close = mChartDataManager.closeValues[index];
            // The tooltip is anchored at the point's high value on its x position.
            float yLocation = mArea.valueToPoint(getYAxis(), high);
            float xLocation = mArea.valueToPoint(getXAxis(), getXValues()[index]);

            String label = "High  : " + behavior.getFormattedValue(high) + "\n Low   : "
                    + behavior.getFormattedValue(low) + " \n Open  : "
                    + behavior.getFormattedValue(open) + "\n Close : "
                    + behavior.getFormattedValue(close);

            // When transposed, the axes swap screen directions, so the pixel pair is swapped to
            // match.
            if (isActualTransposed()) {
                float temp = yLocation;
                yLocation = xLocation;
                xLocation = temp;
            }

            TooltipInfo info = new TooltipInfo();
            info.mSeries = this;
            info.mXPosition = xLocation;
            info.mYPosition = yLocation;
            info.mDataPointIndex = index;
            info.mLabel = label;
            info.mChartDataPoint = chartDataPoint;

            // The tooltip rectangle is computed from the finished position and label before the
            // info is returned.
            calculateTooltipRect(info, behavior);

            return info;
        } else {
            return null;
        }
    }

}
