/*
 * Builds one ColumnSegment per data point, each spanning its side-by-side slot around its x value
 * (or its index) and running from its y value down to 0. The y range is extended to take in 0, so
 * every column rises from the baseline. The series can grow its columns in with an animation. It
 * also places data marker labels, connector line end points and tooltips; in transposed mode most
 * of these go to the bar series helpers. Setters that change the look or the layout do nothing
 * when the value is unchanged.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

import java.util.ArrayList;

/**
 * For creating the column series.
 * 
 */

public class ColumnSeries extends XyDataSeries {
    /**
     * Spacing between consecutive bars, 0.2 by default.
     */
    private double mSpacing = 0.2;
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets the position of the DataMarker.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Sets the position of the DataMarker for ColumnSeries.
     * 
     * @param dataMarkerPosition
     */
    public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition) {
        // An unchanged position returns early; otherwise the marker is invalidated so its labels
        // are redrawn at the new place.
        if (this.dataMarkerPosition == dataMarkerPosition)
            return;
        this.dataMarkerPosition = dataMarkerPosition;
        if (dataMarker != null)
            dataMarker.invalidate();
    }

    public void setStrokeColor(int color){
        if(strokeColor == color)
            return;
        this.strokeColor = color;
        onColorChanged();
    }

    public int getStrokeColor(){
        return this.strokeColor;
    }
    /**
     * Returns the spacing between the consecutive bars in a series. The default value is 0.2.
     *
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the spacing between the consecutive bars in a series.
     * 
     */
    public void setSpacing(double value) {
        // A new spacing changes column widths, so the segments are flagged for rebuilding before
        // the area is updated.
        if (mSpacing != value) {
            mSpacing = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    @Override
    double getActualSpacing(){
        return mSpacing;
    }
    @Override
    void updateRange() {
        super.updateRange();
        // The y range is stretched to reach 0 so columns have a baseline. A range of 3 to 10
        // becomes 0 to 10, while -4 to 10 stays as it is.
        double min = mYRange.mStart > 0 ? 0 : mYRange.mStart;
        mYRange = new DoubleRange(min, mYRange.mEnd);

    }

    @Override
    protected void createSegments() {

        final double[] xValues = getXValues();
        final double[] yValues = getYValues();
        int length = mDataCount;

        // The side-by-side offsets are added to each x to get the column's left and right; for
        // example, x = 5 with offsets -0.4 and 0.4 gives a column from 4.6 to 5.4.
        sbsInfo = getSideBySideInfo();

        // Indexed data, or data with no x values, uses the point's position i as its x.
        if (isIndexed() || xValues == null) {
            for (int i = 0; i < length; i++) {
                // y1 is the data value and y2 is the 0 baseline.
                createColumnSegment(sbsInfo.mStart + i, yValues[i], sbsInfo.mEnd + i, 0);
            }

        } else {
            for (int i = 0; i < length; i++) {
                double xVal = xValues[i];
                createColumnSegment(sbsInfo.mStart + xVal, yValues[i], sbsInfo.mEnd + xVal, 0);
            }
        }
    }

    private final void createColumnSegment(double x1, double y1, double x2, double y2) {
        ColumnSegment segment = (ColumnSegment) createSegment();
        // The series must be set before setData, because setData writes into this series' axis
        // bounds.
        segment.columnSeries = this;
        segment.setData(new double[]{x1, y1, x2, y2});
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    @Override
    protected float getMarkerYPos(int index, double yValue) {
        // Bottom puts the marker at the pixel for 0 and Center at half the value (a value of 8
        // gives 4); Top uses the base position.
        if (dataMarkerPosition == DataMarkerPosition.Bottom)
            return getActualYAxis().valueToPoint(0);
        if (dataMarkerPosition == DataMarkerPosition.Center)
            return getActualYAxis().valueToPoint(yValue / 2);
        return super.getMarkerYPos(index, yValue);
    }

    @Override
    protected float getMarkerXPos(int index, double xValue) {
        // The marker x comes from the segment's center, not from the raw x, so the marker sits
        // over this series' own slot; this assumes segment indices match data point indices.
        return super.getMarkerXPos(index, ((ColumnSegment) mChartSegments.get(index)).center);
    }

    @Override
    void animate() {
        // Runs from 0 to 1 over 1000 ms with deceleration. Each frame sets every segment's height
        // to that fraction of its actualHeight (0.5 with a height of 200 gives 100) and redraws
        // the view.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ArrayList<ChartSegment> segList = ColumnSeries.this.mChartSegments;
                int count = segList.size();
                for (int i = 0; i < count; i++) {
                    ColumnSegment segment = (ColumnSegment) segList.get(i);
                    segment.updateHeight((float) (value * segment.actualHeight));
                }
                ColumnSeries.this.mSeriesRenderer.getView().invalidate();
            }

        });
        animator.setDuration(1000);
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.3f);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    /**
     * @hide
     * @param series
     * @param canvas
     * @param label
     * @param xPosition
     * @param yPosition
     * @param labelWidth
     * @param labelHeight
     * @param yValue
     */
    static void drawColumnAutoLabel(CartesianSeries series, DataMarkerPosition position, int index, Canvas canvas, String label, float xPosition,
			float yPosition, float labelWidth, float labelHeight, double yValue, float padding) {

		// Top and Center share one rule. When either axis is zoomed in (factor below 1), the label
		// only moves half its height plus padding: above the point for positive values and below
		// it for negative values.
		if (position == DataMarkerPosition.Top || position == DataMarkerPosition.Center) {

			if (yValue > 0) {
                if(series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1){
                    yPosition =yPosition - (labelHeight / 2) - padding;
                }else {
                    // Shifts to the label's left edge and keeps the label inside the clip width;
                    // for example, x = 10 with a width of 40 gives a left edge of -10, so the
                    // center moves to 20.
                    xPosition = xPosition - (labelWidth / 2);
                    if (xPosition <= 0) {
                        xPosition = labelWidth / 2;
                    } else if (xPosition + labelWidth >= series.mArea.mSeriesClipRect.width()) {
                        xPosition = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
                    } else {
                        xPosition += labelWidth / 2;
                    }

                    // If the label would cross the top edge, it is pinned just inside the edge
                    // when a connector is drawn, and pushed below the point when there is none. If
                    // it would cross the bottom edge, it is pinned there; otherwise it sits above
                    // the point.
                    if (yPosition - labelHeight - padding <= 0) {
                        if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            yPosition = labelHeight / 2 + padding;
                        } else {
                            yPosition = yPosition + labelHeight / 2 + padding;
                        }
                    } else if (yPosition + labelHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) {
                        yPosition = series.mArea.mSeriesClipRect.height() - labelHeight / 2;
                    } else {
                        yPosition = yPosition - labelHeight / 2 - padding;
                    }

                }


			} else {
                // Non-positive values mirror the positive case, placing the label below the point
                // and pinning it against the edges.
                if(series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1){
                    yPosition =yPosition + (labelHeight / 2) + padding;
                }else {
                    xPosition = xPosition - (labelWidth / 2);
                    if (xPosition <= 0) {
                        xPosition = labelWidth / 2;
                    } else if (xPosition + labelWidth >= series.mArea.mSeriesClipRect.width()) {
                        xPosition = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
                    } else {
                        xPosition += labelWidth / 2;
                    }

                    if (yPosition - labelHeight / 2 <= 0) {
                        yPosition = labelHeight / 2;
                    } else if (yPosition + labelHeight + padding >= series.mArea.mSeriesClipRect.height()) {
                        if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            yPosition = series.mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
                        } else {
                            yPosition = yPosition - labelHeight / 2 - padding;
                        }
                    } else {
                        yPosition = yPosition + labelHeight / 2 + padding;
                    }
                }
			}
		} else {
            // Bottom and any other position: when zoomed, positive labels go below the point and
            // others go above it. When not zoomed, the x is clamped and the y is chosen on the
            // same side, but kept inside the top and bottom edges.
            if(series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1){
                if (yValue > 0) {
                    yPosition = yPosition + (labelHeight / 2) + padding;
                } else {
                    yPosition = yPosition - (labelHeight / 2) - padding;
                }
            }else {
                xPosition = xPosition - (labelWidth / 2);
                if (xPosition <= 0) {
                    xPosition = labelWidth / 2;
                } else if (xPosition + labelWidth >= series.mArea.mSeriesClipRect.width()) {
                    xPosition = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
                } else {
                    xPosition += labelWidth / 2;
                }
                float abovePosition = yPosition - (labelHeight / 2) - padding;
                float belowPosition = yPosition + (labelHeight / 2) + padding;
                if (abovePosition <= 0) {
                    yPosition = (labelHeight / 2) + padding;

                } else if (belowPosition >= series.mArea.mSeriesClipRect.height()) {
                    yPosition = series.mArea.mSeriesClipRect.height() - (labelHeight / 2) - padding;
                } else {
                    yPosition = yValue > 0 ? belowPosition : abovePosition;
                }
            }

        }

        // Draws the label at the adjusted center point.
        series.drawDataMarkerLabel(index, canvas, label, xPosition, yPosition);
	}

    @Override
    void drawAutoLabel(int index, Canvas canvas, String label, float xPosition,
			float yPosition, float labelWidth, float labelHeight, double yValue, float padding) {
		// A transposed series draws horizontal bars, so the bar rules are used in place of the
		// column rules.
		if (isActualTransposed()) {
			BarSeries.drawBarAutoLabel(this, getDataMarkerPosition(), index, canvas, label, xPosition, yPosition, labelWidth, labelHeight, yValue, padding);
		} else {
			drawColumnAutoLabel(this, getDataMarkerPosition(), index, canvas, label, xPosition, yPosition, labelWidth, labelHeight, yValue, padding);
		}

	}

    @Override
    void drawInnerLabel(int index, Canvas canvas, String label, float xPosition,
			float yPosition, float labelWidth, float labelHeight, double yValue, float padding) {
		// The column helper is given the label height and the bar helper the label width, matching
		// the axis each one offsets along.
		if (isActualTransposed())
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, canvas, label, xPosition, yPosition, labelWidth, yValue, padding, getDataMarkerPosition());
		else
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, canvas, label, xPosition, yPosition, labelHeight, yValue, padding, getDataMarkerPosition());

	}

	@Override
	void drawOuterLabel(int index, Canvas canvas, String label,
			float xPosition, float yPosition, float labelWidth,
			float labelHeight, double yValue, float padding) {
		if (isActualTransposed())
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, canvas, label, xPosition, yPosition, labelWidth, yValue, padding, getDataMarkerPosition());
		else
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, canvas, label, xPosition, yPosition, labelHeight, yValue, padding, getDataMarkerPosition());

	}

	@Override
	float getConnectorLineEndPointX(int i, float xPoint, double yValue, float canvasAngle, float connectorLength) {

		if (isActualTransposed()) {
			return BarSeries.getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), i, xPoint, yValue, canvasAngle, connectorLength);
		}
		// The end moves along the angle; for example, an angle of 0 gives xPoint plus
		// connectorLength.
		return (float) (xPoint + (connectorLength * Math.cos(canvasAngle)));

	}

	@Override
	float getConnectorLineEndPointY(int i, float yPoint, double yValue, float canvasAngle, float connectorLength) {
		if (isActualTransposed()) {
			// Subtracting moves the end point up on screen.
			return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));
		} else {
			return getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), i, yPoint, yValue, canvasAngle, connectorLength);
		}
	}
    
    /**
     * Screen y grows downward, so subtracting moves the end up. For a positive yValue, Bottom with
     * Inner and Top or Center with Outer go up, and the other combinations go down. A non-positive
     * yValue mirrors this.
     */
    static float  getColumnConnectorLineEndPointY(ChartDataMarker dataMarker, 
            DataMarkerPosition position, int i, float yPoint, double yValue, float canvasAngle, float connectorLength)
    {
        if(position == DataMarkerPosition.Bottom ) {			
            if( dataMarker.labelStyle.labelPosition  == DataMarkerLabelPosition.Inner ){
                if (yValue > 0)
                    return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));
                else return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));

            }else{
                if (yValue > 0)
                    return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));
                else return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));
            }
            

        } else if (position == DataMarkerPosition.Center) {
			if( dataMarker.labelStyle.labelPosition  == DataMarkerLabelPosition.Inner ){

				if (yValue > 0)
					return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));
				else return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));

			}else {
				if (yValue > 0)
					return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));
				else
					return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));
			}

		} else {
			// Top and any other position follow the same rules as Center.
			if( dataMarker.labelStyle.labelPosition  == DataMarkerLabelPosition.Inner ){

				if (yValue > 0)
					return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));
				else return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));

			}else {
				if (yValue > 0)
					return (float) (yPoint - (connectorLength * Math.sin(canvasAngle)));
				else
					return (float) (yPoint + (connectorLength * Math.sin(canvasAngle)));
			}
		}

    }

	@Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
		// In transposed mode, the tooltip is arranged around the hovered bar's rectangle;
		// otherwise the base handling is used unchanged.
		if (isTransposed()) {
			RectF seriesRect = this.mArea.getSeriesBounds();
			TooltipInfo tooltipInfo = super.getTooltipInfo(x, y, behavior);

			if (tooltipInfo != null && !Double.isNaN(tooltipInfo.mYPosition) && !Double.isNaN(tooltipInfo.mXPosition)) {
				calculateTooltipRect(tooltipInfo, behavior);

				RectF segmentRect = new RectF();
				ColumnSegment segment = (ColumnSegment) getChartSegments().get(tooltipInfo.mDataPointIndex);
				// Segment edges are relative to the series area, so the bounds' left and top are
				// added, and the rectangle is then clamped to the bounds.
				segmentRect.left = segment.getLeft() + seriesRect.left;
				segmentRect.right = segment.getRight() + seriesRect.left;
				segmentRect.top = segment.getTop() + seriesRect.top;
				segmentRect.bottom = segment.getBottom() + seriesRect.top;
				if (segmentRect.left < seriesRect.left) {
					segmentRect.left = seriesRect.left;
				}

				if (segmentRect.right > seriesRect.right) {
					segmentRect.right = seriesRect.right;
				}

				if (segmentRect.top < seriesRect.top) {
					segmentRect.top = seriesRect.top;
				}

				if (segmentRect.bottom > seriesRect.bottom) {
					segmentRect.bottom = seriesRect.bottom;
				}

				// Room for the marker is passed on only when the marker is shown at the Top
				// position; otherwise 0 is passed.
				float markerHalfWidth = (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) ? getDataMarker().markerWidth : 0;
				float markerHalfHeight = (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) ? getDataMarker().markerHeight : 0;
				BarSeries.arrangeBarSeriesTooltip(behavior, tooltipInfo, segmentRect, seriesRect, markerHalfWidth, markerHalfHeight);
				return tooltipInfo;
			}
			// No tooltip when the base lookup finds no point or gives a NaN position.
			return null;
		} else {
			return super.getTooltipInfo(x, y, behavior);
		}
	}

    @Override
    boolean isSideBySide() {
        // Always true, so this series is placed side by side with others.
        return true;
    }
}
