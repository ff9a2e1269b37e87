/*
 * Draws the markers, connector lines and data labels of chart series that carry a high and a low
 * value per point, and builds their tooltips. drawMarkerAndLabel walks every point, maps both
 * values to screen positions through the overridable getMarker*Pos hooks, draws the two markers,
 * optionally extends a connector line from each, and hands the resulting points to drawShowLabel.
 * drawShowLabel then picks the high or low placement helper for each label, and the label text
 * comes from getHighLabel and getLowLabel. The connector color is captured once into
 * connectorLineColor. getTooltipInfo reads sbsInfo, so a side-by-side subclass must have filled
 * it, as RangeColumnSeries.createSegments does, before a tooltip is requested.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Subclasses supply segments and may override the marker and connector hooks; RangeColumnSeries,
 * for example, replaces getMarkerXPos with its column segment's center.
 */
public abstract class RangeSeriesBase extends CartesianSeries {

    @Override
    boolean isRangeSeries() {
        return true;
    }

    /**
     * Returns the data manager's array itself, or null when no manager is attached;
     * drawMarkerAndLabel indexes the result without a null check, so a manager must exist before
     * drawing.
     */
    double[] getHighValues() {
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

    /**
     * A value of -1 means no color has been taken yet; the first draw copies the connector style's
     * stroke color here, and nothing in this class resets it afterwards.
     */
    int connectorLineColor = -1;

    /**
     * For each point, draws both markers, then the connectors, then the labels, so labels end up
     * on top of the lines drawn for the same point.
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {

        final double[] xArray = getXValues();
        final double[] highArray = getHighValues();
        final double[] lowArray = getLowValues();

        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float angle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float height = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint fillPaint = dataMarker.markerFillPaint;
        Paint strokePaint = dataMarker.markerStrokePaint;
        // Converts the rotation from degrees for Math.cos and Math.sin, e.g. 90 degrees becomes
        // about 1.571 radians.
        float angleInRadians = (float) Math.toRadians(angle);
        final Paint paint = dataMarker.connectorLineStyle.getPaint();

        // -1 means the connector line color has not been captured yet
        if (connectorLineColor == -1) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }

        // Loops over mDataCount points, so the x, high and low arrays must each hold at least that
        // many values.
        final int count = mDataCount;
        for (int index = 0; index < count; index++) {
            final double xValue = xArray[index];
            final double pointHigh = highArray[index];
            final double pointLow = lowArray[index];
            // A point missing either value gets no marker, connector or label at all.
            if (Double.isNaN(pointHigh) || Double.isNaN(pointLow)) {
                continue;
            }

            float xHigh, xLow, yHigh, yLow;

            // In both branches, (xHigh, yHigh) is the screen point of the high value and (xLow,
            // yLow) is that of the low value. When transposed, values map to x and the category
            // maps to y.
            if (isActualTransposed()) {
                xLow = getMarkerLowPos(index, pointLow);
                xHigh = getMarkerHighPos(index, pointHigh);
                yLow = yHigh = getMarkerXPos(index, xValue);
            } else {
                xHigh = xLow = getMarkerXPos(index, xValue);
                yHigh = getMarkerHighPos(index, pointHigh);
                yLow = getMarkerLowPos(index, pointLow);
            }

            if (showMarker) {
                drawDataMarker(index, canvas, fillPaint, strokePaint, xHigh, yHigh);
                drawDataMarker(index, canvas, fillPaint, strokePaint, xLow, yLow);
            }

            String labelHigh = getHighLabel(index);
            String labelLow = getLowLabel(index);
            // Measures only the label of the larger value, and the same size is used to place both
            // labels.
            Size labelSize = dataMarker.labelStyle.measureLabel(pointHigh > pointLow ? labelHigh : labelLow);
            // With a connector height of zero, no path is built and the labels are placed at the
            // marker points themselves.
            if (height > 0) {
                Path pathHigh = new Path();
                Path pathLow = new Path();

                pathHigh.moveTo(xHigh, yHigh);
                pathLow.moveTo(xLow, yLow);

                // Shifts x by height times cos(angle), e.g. height 10 at 90 degrees leaves x
                // nearly unchanged while the y helpers move the end by the full 10 pixels.
                xHigh = getConnectorLineEndPointX(index, xHigh, pointHigh, angleInRadians, height);
                // When high is not above low, the roles swap, so the larger value always takes the
                // high-side direction and the smaller one the low side.
                if (pointHigh > pointLow) {
                    yHigh = getConnectorLineEndPointHighY(index, yHigh, pointHigh, angleInRadians, height);
                    yLow = getConnectorLineEndPointLowY(index, yLow, pointLow, angleInRadians, height);
                } else {
                    yHigh = getConnectorLineEndPointLowY(index, yHigh, pointHigh, angleInRadians, height);
                    yLow = getConnectorLineEndPointHighY(index, yLow, pointLow, angleInRadians, height);
                }

                // Keep the connector end points inside the series area for Auto position
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    // Clamped only when neither axis is zoomed. xLow is not clamped here because
                    // the connector never moves it sideways.
                    if (getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {

                        // High
                        if (xHigh < 0) {
                            xHigh = 0;
                        } else if (xHigh > mArea.mSeriesClipRect.width()) {
                            xHigh = mArea.mSeriesClipRect.width();
                        }

                        if (yHigh < 0) {
                            yHigh = 0;
                        } else if (yHigh > mArea.mSeriesClipRect.height()) {
                            yHigh = mArea.mSeriesClipRect.height();
                        }

                        // Low
                        if (yLow < 0) {
                            yLow = 0;
                        } else if (yLow > mArea.mSeriesClipRect.height()) {
                            yLow = mArea.mSeriesClipRect.height();
                        }
                    }
                }

                pathHigh.lineTo(xHigh, yHigh);
                pathLow.lineTo(xLow, yLow);

                // Series palette colors apply only when the connector stroke was not changed
                // explicitly; in both branches a selected point takes the selection color unless
                // that color is Integer.MAX_VALUE.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        paint.setColor(getSelectedDataPointColor());
                    } else {
                        paint.setColor(getSeriesColor(index));
                    }
                } else {
                    if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        paint.setColor(getSelectedDataPointColor());
                    } else {
                        paint.setColor(connectorLineColor);
                    }
                }

                // Both paths are always built, but they are drawn only when the style reports it
                // can draw.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    canvas.drawPath(pathHigh, dataMarker.connectorLineStyle.getPaint());
                    canvas.drawPath(pathLow, dataMarker.connectorLineStyle.getPaint());
                }
            }
            // Gets the connector end points when connectors were drawn, or the marker points
            // otherwise.
            if (showLabel) {
                drawShowLabel(canvas, index, xLow, xHigh, yHigh, yLow, pointHigh, pointLow, labelHigh, labelLow, labelSize);
            }
        }


    }

    /**
     * Sets the label background from the selection or series color, applies the style offsets, and
     * then places each label.
     */
    private void drawShowLabel(final Canvas canvas, final int index, final float xLow, final float xHigh, final float yHigh, final float yLow,
                               final double pointHigh, final double pointLow, final String labelHigh, final String labelLow, final Size labelSize) {
        if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
            updateDataMarkerLabelBackground(getSelectedDataPointColor());
        } else {
            updateDataMarkerLabelBackground(getSeriesColor(index));
        }

        final float xOffset = dataMarker.labelStyle.getOffsetX();
        final float yOffset = dataMarker.labelStyle.getOffsetY();

        // The offsets are added before any bound checks, so the later clamping in the placement
        // helpers also acts on offset positions.
        final float xL = xLow + xOffset;
        final float xH = xHigh + xOffset;
        final float yH = yHigh + yOffset;
        final float yL = yLow + yOffset;

        // The larger value's text always takes the high placement; equal values fall to the else
        // branch, where labelLow gets the high placement at the low point.
        if (pointHigh > pointLow) {
            drawRangeSeriesHighLabel(canvas, labelHigh, index, xH, yH, labelSize);
            drawRangeSeriesLowLabel(canvas, labelLow, index, xL, yL, labelSize);
        } else {
            drawRangeSeriesHighLabel(canvas, labelLow, index, xL, yL, labelSize);
            drawRangeSeriesLowLabel(canvas, labelHigh, index, xH, yH, labelSize);

        }
    }

    /**
     * Moves the label center away from the point by half the label size plus padding, in the
     * direction chosen by labelPosition and transposition, then draws it.
     */
    private void drawRangeSeriesHighLabel(Canvas canvas, String label, int index, float x, float y, Size labelSize) {
        // Padding is added only when there is no connector, since a connector already separates
        // the label from its marker.
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPadding() : 0;
        // Inner moves the label down (or right when transposed), toward the low end of the range;
        // Outer moves it the other way.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (!isActualTransposed()) {
                y = y + labelSize.mHeight / 2 + padding;
            } else {
                x = x + labelSize.mWidth / 2 + padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                x = x - labelSize.mWidth / 2 - padding;
            } else {
                y = y - labelSize.mHeight / 2 - padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Auto first tries the outer side and flips or clamps the label so that it stays
            // inside the series clip rectangle.
            if (isActualTransposed()) {
                // When either axis has a zoom factor below 1, the label is shifted by a fixed
                // amount with no bound checks.
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    x = x + labelSize.mWidth / 2 + padding;
                } else {
                    // Left Bound
                    if (x <= 0)
                        x = labelSize.mWidth / 2 + padding;
                        // Right Bound
                    else if (x + labelSize.mWidth + padding >= mArea.mSeriesClipRect.width()) {
                        // With a connector, the label is pinned against the right edge; without
                        // one, it is flipped to the left of the point.
                        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
                            x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                        } else {
                            x = x - labelSize.mWidth / 2 - padding;
                        }

                    } else {
                        x = x + labelSize.mWidth / 2 + padding;
                    }

                    // Top Bound
                    if (y <= 0)
                        y = labelSize.mHeight / 2 + padding;
                        // Bottom Bound
                    else if (y >= mArea.mSeriesClipRect.height()) {
                        y = mArea.mSeriesClipRect.height();
                        y = y - labelSize.mHeight / 2 - padding;
                    }

                }
            } else {

                // Non-transposed Auto uses the same plain upward shift when either axis zoom
                // factor is below 1.
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    y = y - labelSize.mHeight / 2 - padding;
                } else {
                    // Left bound
                    if ((x - labelSize.mWidth / 2) <= 0)
                        x = labelSize.mWidth / 2;
                        // Right bound
                    else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                        x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                    }

                    // Example: label height 20, padding 5, no connector, y = 20 gives 20 - 20 - 5
                    // = -5, so the label flips below the point to y = 20 + 10 + 5 = 35.
                    if ((y - labelSize.mHeight - padding) <= 0) {
                        if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            y = labelSize.mHeight / 2 + padding;
                        } else {
                            y = y + labelSize.mHeight / 2 + padding;
                        }
                    } else if (y + labelSize.mHeight / 2 + padding >= mArea.mSeriesClipRect.height()) {
                        y = mArea.mSeriesClipRect.height();
                        y = y - labelSize.mHeight / 2 - padding;
                    } else {
                        y = y - labelSize.mHeight / 2 - padding;
                    }
                }
            }
        }
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Mirrors the high-label placement in the opposite direction: Inner moves the label up (or
     * left when transposed) and Outer moves it down (or right).
     */
    private void drawRangeSeriesLowLabel(Canvas canvas, String label, int index, float x, float y, Size labelSize) {
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPadding() : 0;
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (!isActualTransposed()) {
                y = y - labelSize.mHeight / 2 - padding;
            } else {
                x = x - labelSize.mWidth / 2 - padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                x = x + labelSize.mWidth / 2 + padding;
            } else {
                y = y + labelSize.mHeight / 2 + padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            if (isActualTransposed()) {
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    x = x - labelSize.mWidth / 2 - padding;
                } else {
                    // Left Bound
                    if (x - labelSize.mWidth - padding <= 0) {
                        // Near the left edge, a connector label is pinned to the edge, while a
                        // label without a connector flips to the right of the point.
                        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
                            x = labelSize.mWidth / 2 + padding;
                        } else {
                            x = x + labelSize.mWidth / 2 + padding;
                        }
                    }
                    // Right Bound
                    else if (x + labelSize.mWidth / 2 + padding >= mArea.mSeriesClipRect.width()) {
                        x = mArea.mSeriesClipRect.width();
                        x = x - labelSize.mWidth / 2 - padding;
                    } else {
                        x = x - labelSize.mWidth / 2 - padding;
                    }

                    // Top Bound
                    if (y - labelSize.mHeight <= 0)
                        y = labelSize.mHeight / 2 + padding;
                        // Bottom Bound
                    else if (y + labelSize.mHeight / 2 + padding >= mArea.mSeriesClipRect.height()) {
                        y = mArea.mSeriesClipRect.height();
                        y = y - labelSize.mHeight / 2 - padding;
                    }
                }
            } else {
                // When either axis zoom factor is below 1, the label simply goes below the point.
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    y = y + labelSize.mHeight / 2 + padding;
                } else {
                    // Left bound
                    if (x <= labelSize.mWidth / 2) {
                        x = labelSize.mWidth / 2;
                    }
                    // Right bound
                    else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                        x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                    }
                    // Example: label height 20, padding 5, y = 10 gives 10 - 10 - 5 = -5, so the
                    // label is pushed down to y = 15.
                    if ((y - labelSize.mHeight / 2 - padding <= 0)) {
                        y = labelSize.mHeight / 2 + padding;
                    } else if (y + labelSize.mHeight + padding >= mArea.mSeriesClipRect.height()) {
                        // With a connector, the label is first moved to the bottom edge; in both
                        // cases it is then lifted by half its height plus padding.
                        if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            y = mArea.mSeriesClipRect.height();
                        }
                        y = y - labelSize.mHeight / 2 - padding;
                    } else {
                        y = y + labelSize.mHeight / 2 + padding;
                    }
                }
            }
        }
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Builds the high label text from the raw value or its percentage of getTotalHigh, optionally
     * reformats it, and lets a listener replace it.
     */
    private final String getHighLabel(int index) {
        if (mChartDataManager == null) {
            return null;
        }
        String label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.highValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            // Percentage is value / total * 100, e.g. a high of 25 with a total high of 200 gives
            // 12.5.
            label = String.valueOf(mChartDataManager.highValues[index] / mChartDataManager.getTotalHigh().doubleValue() * 100);
        }
        // The text built above is parsed back into a double so that the DecimalFormat pattern can
        // format it.
        if (dataMarker.labelStyle.labelFormat != null) {
            label = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(label));
        }
        // The listener may change mLabel on the event object, and whatever it leaves there is
        // returned.
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel labelEvent = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(labelEvent);
            return labelEvent.mLabel;
        }
        return label;
    }

    /**
     * Same steps as getHighLabel, applied to lowValues and getTotalLow.
     */
    private final String getLowLabel(int index) {
        if (mChartDataManager == null) {
            return null;
        }
        String label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.lowValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            label = String.valueOf(mChartDataManager.lowValues[index] / mChartDataManager.getTotalLow().doubleValue() * 100);
        }
        if (dataMarker.labelStyle.labelFormat != null) {
            label = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel labelEvent = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(labelEvent);
            return labelEvent.mLabel;
        }
        return label;
    }

    /**
     * Maps a value through the actual axes; subclasses override this to move markers, as
     * RangeColumnSeries does with the segment center.
     */
    protected float getMarkerXPos(final int index, final double xValue) {
        return getActualXAxis().valueToPoint(xValue);
    }

    protected float getMarkerHighPos(final int index, final double yValue) {
        return getActualYAxis().valueToPoint(yValue);
    }

    protected float getMarkerLowPos(final int index, final double yValue) {
        return getActualYAxis().valueToPoint(yValue);
    }

    /**
     * Connector ends share one horizontal shift of height times cos(angle), whichever end they
     * belong to.
     */
    float getConnectorLineEndPointX(int index, float xPoint, double value, float angleInRadians, float height) {
        return (float) (xPoint + height * Math.cos(angleInRadians));
    }

    /**
     * Screen y grows downward, so subtracting height times sin(angle) raises the end; Inner
     * reverses this so that the high connector points toward the low value.
     */
    float getConnectorLineEndPointHighY(int index, float top, double value, float angleInRadians, float height) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner) {
            return (float) (top + height * Math.sin(angleInRadians));
        } else {
            return (float) (top - height * Math.sin(angleInRadians));
        }
    }

    /**
     * Inverse of the high-side rule: the low end moves down, or up toward the high value when
     * labels are Inner.
     */
    float getConnectorLineEndPointLowY(int index, float bottom, double value, float angleInRadians, float height) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner) {
            return (float) (bottom - height * Math.sin(angleInRadians));
        } else {
            return (float) (bottom + height * Math.sin(angleInRadians));
        }
    }

    /**
     * Returns null when the touch is outside the series bounds, no point index is found, or the
     * category maps to NaN; otherwise the tooltip is anchored at the high value.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        if (!mArea.getSeriesBounds().contains(x, y)) {
            return null;
        }

        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }

        // Assumes the data source is a List of ChartDataPoint, indexed by the same index as the
        // value arrays.
        @SuppressWarnings("unchecked")
        ChartDataPoint point = ((List<ChartDataPoint>) getDataSource()).get(index);

        final double xValue = getXValues()[index];
        float markerXPos = mArea.valueToPoint(getXAxis(), xValue);
        if (Double.isNaN(markerXPos))
            return null;

        double high = mChartDataManager.highValues[index];

        double low = mChartDataManager.lowValues[index];

        float markerYPos = mArea.valueToPoint(getYAxis(), high);

        // Side-by-side series anchor the tooltip at the slot center, e.g. xValue 3, mStart -0.3,
        // mEnd 0.1 gives 3 - 0.3 + 0.2 = 2.9.
        if (isSideBySide()) {
            double xv = xValue + sbsInfo.mStart + (sbsInfo.mEnd - sbsInfo.mStart) / 2;
            markerXPos = mArea.valueToPoint(getXAxis(), xv);
        }

        // Both values go through the behavior's formatter and appear on two lines, high first.
        String label = "High : " + behavior.getFormattedValue(high)
                +
                "\n  Low  : " + behavior.getFormattedValue(low);

        // After the swap, a non-transposed series gets the category position as its x and the high
        // value as its y; a transposed series gets the reverse.
        if (!isActualTransposed()) {
            float markerTemp = markerYPos;
            markerYPos = markerXPos;
            markerXPos = markerTemp;
        }

        final TooltipInfo tooltipInfo = new TooltipInfo();
        tooltipInfo.mSeries = this;
        tooltipInfo.mXPosition = markerYPos;
        tooltipInfo.mYPosition = markerXPos;
        tooltipInfo.mDataPointIndex = index;
        tooltipInfo.mChartDataPoint = point;
        tooltipInfo.mLabel = label;
        calculateTooltipRect(tooltipInfo, behavior);
        return tooltipInfo;
    }
}
