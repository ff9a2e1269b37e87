/*
 * Draws data markers, connector lines and labels for triangular accumulation series, and moves
 * tooltips to a segment-based anchor. drawMarkerAndLabel walks the points from last to first and
 * places each marker through getMarkerXPos and getMarkerYPos. When a connector length is set, it
 * draws a line from that point at a fixed angle and length. It then passes the line's end, or the
 * marker point, to drawTriangularSeriesLabel, which clamps the label or delegates by label
 * position. The position, connector-point and inner or outer label methods here return zero,
 * return the given point, or do nothing, so subclasses override them to supply real geometry.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * {@link TriangularSeries} is a base class for triangular accumulation series.
 *
 */
public abstract class TriangularSeries extends AccumulationSeries {

    /**
     * Explosion offset in pixels, 40 unless set; changing it through the setter marks the segments
     * as not created.
     */
    float mExplodeOffset = 40f;      

    /**
     * Gap between segments, 0 by default; while it is 0, Auto labels are kept inside the clip
     * rectangle by drawTriangularSeriesLabel.
     */
    float mGapRatio;    

    /**
     * White means the color has not yet been taken from the connector line style;
     * drawMarkerAndLabel copies the style's stroke color in while the field still holds white.
     */
    int mConnectorLineColor = Color.WHITE;
    
    /**
     * Holds the value of the gap between segments.
     * <br /> Default value is 0.
     * @return float
     */
    public float getGapRatio() {
        return mGapRatio;
    }

    /**
     * Holds the value of the explosion offset, in pixels.
     * <br /> Default value is 40.
     * @return float
     */
    public float getExplodeOffset() {
        return mExplodeOffset;
    }
    
    /**
     * Holds the value of the gap between segments.
     * @param gapRatio Float.
     */    
    public void setGapRatio(float gapRatio) {
        // An equal value returns early, so setting the same gap does not clear mSegmentsCreated or
        // call updateArea.
        if (mGapRatio == gapRatio) {
            return;
        }
        mGapRatio = gapRatio;
        // Clearing mSegmentsCreated before updateArea marks the segments as out of date for the
        // new gap.
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Holds the value of the explosion offset, in pixels.
     * @param explodeOffset Float.
     */
    public void setExplodeOffset(float explodeOffset) {
        // An equal value returns early without clearing mSegmentsCreated or calling updateArea.
        if (mExplodeOffset == explodeOffset) {
            return;
        }
        mExplodeOffset = explodeOffset;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Reads the marker and connector settings once, then for each point whose y value is not NaN
     * draws the marker, an optional connector and the label; indexes run from mDataCount - 1 down
     * to 0, so index 0 is drawn last and lies on top.
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float connectorAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorLength = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint markerFillPaint = dataMarker.markerFillPaint;
        Paint markerStrokePaint = dataMarker.markerStrokePaint;
        float radians = (float) Math.toRadians(connectorAngle);
        Paint paint = dataMarker.connectorLineStyle.getPaint();
        // A connector style whose stroke is itself white leaves this check true on later calls,
        // which copies the same color again.
        if (mConnectorLineColor == Color.WHITE) {
            mConnectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }
        for (int index = mDataCount - 1; index >= 0; index--) {
            double xVal = xValues[index];
            double yVal = yValues[index];
            if (!Double.isNaN(yVal)) {
                // The segment color is read here and later becomes the label background unless the
                // point is selected.
                int color = mChartSegments.get(index).getColor();
                float xPos = getMarkerXPos(index, xVal);
                float yPos = getMarkerYPos(index, yVal);
                // For a transposed series the roles swap: the marker's x comes from the y value
                // and its y from the x value.
                if (isActualTransposed()) {
                    xPos = getMarkerYPos(index, yVal); 
                    yPos = getMarkerXPos(index, xVal);
                }
                if (showMarker) {
                    drawDataMarker(index, canvas, markerFillPaint, markerStrokePaint, xPos, yPos);
                }
                String labelContent = getMarkerLabelContent(index);
                Size labelSize = dataMarker.labelStyle.measureLabel(labelContent);
                // With a connector, the label moves to the connector's end; with length 0 it stays
                // at the marker point and drawTriangularSeriesLabel adds the label padding
                // instead.
                if (connectorLength > 0) {
                    Path connectorPath = new Path();
                    float startX = getConnectorLineStartPointX(index, xPos, labelSize);
                    float startY = getConnectorLineStartPointY(index, yPos, labelSize);
                    connectorPath.moveTo(startX, startY);
                    // The end is start plus length along the angle: angle 0 and length 20 from
                    // (100, 50) give (120, 50), and angle 90 gives about (100, 30), because screen
                    // y grows downward.
                    xPos = getConnectorLineEndPointX(index,startX, yVal, radians, connectorLength);
                    yPos = getConnectorLineEndPointY(index,startY, yVal, radians, connectorLength);
                    // Only Auto labels clamp the connector end to the series clip rectangle, e.g.
                    // an end x of -8 becomes 0 and one past the width becomes the width.
                    if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                        if (xPos < 0) { 
                            xPos = 0;
                        } else if (xPos > mArea.mSeriesClipRect.width()) {
                            xPos = mArea.mSeriesClipRect.width();
                        }
                        if (yPos < 0) {
                            yPos = 0;
                        } else if (yPos > mArea.mSeriesClipRect.height()) {
                            yPos = mArea.mSeriesClipRect.height();
                        }    
                    }           
                    connectorPath.lineTo(xPos, yPos);                  
                    // The selected point, when selection is enabled and the selection color is not
                    // Integer.MAX_VALUE, uses the selection color; otherwise the per-point series
                    // color applies when the series palette is used and the style's stroke color
                    // was not changed, else mConnectorLineColor.
                    if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    	if(index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE){
                            paint.setColor(getSelectedDataPointColor());
                    	} else {
                    	 paint.setColor(getSeriesColor(index));
                    	}
                    } else {
                    	if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                        && mSelectedDataPointColor != Integer.MAX_VALUE) {
                    		paint.setColor(getSelectedDataPointColor());
                    	} else {
                    		paint.setColor(mConnectorLineColor);
                    	}
                    }
                    // The color is set on paint, while the path is drawn with the paint read again
                    // from the style.
                    if (dataMarker.connectorLineStyle.canDraw()) {
                        canvas.drawPath(connectorPath, dataMarker.connectorLineStyle.getPaint());
                    }
                }
                // xPos and yPos now hold the connector end if a connector was built, else the
                // marker point.
                if (showLabel) {
                    drawTriangularSeriesLabel(canvas, labelContent, index, xPos, yPos, labelSize, color);
                }
            }
        }
    }

    /**
     * Sets the label background to the selection color for the selected point or to the segment
     * color, then places the label by label position; the style's x and y offsets are added in
     * every case.
     */
    private void drawTriangularSeriesLabel(Canvas canvas, String labelContent, int index, float xPos, float yPos, Size labelSize, int color) {
        if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
        	updateDataMarkerLabelBackground(getSelectedDataPointColor());
        } else {
        	updateDataMarkerLabelBackground(color);
        }
        // Padding applies only when there is no connector, so a label at a connector end sits
        // right at that end.
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }
        float offX = dataMarker.labelStyle.getOffsetX();
        float offY = dataMarker.labelStyle.getOffsetY();
        switch (dataMarker.labelStyle.labelPosition) {
            case Auto:
                // With no gap, an Auto label is pushed inward so its box plus padding fits the
                // clip rectangle: width 50 and padding 5 with center x 10 give 10 - 25 - 5 = -20,
                // so x becomes 30. Offsets are added after this clamp.
                if (getGapRatio() == 0) {
                    if (xPos - labelSize.mWidth / 2f - padding <= 0) {
                        xPos = labelSize.mWidth / 2f + padding; 
                    } else if (xPos + labelSize.mWidth / 2f + padding >= mArea.mSeriesClipRect.width()) {
                        xPos = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2f - padding;
                    }
                    if (yPos - labelSize.mHeight / 2f - padding <= 0) { 
                        yPos = labelSize.mHeight / 2f + padding;
                    } else if (yPos + labelSize.mHeight / 2f + padding >= mArea.mSeriesClipRect.height()) {
                        yPos = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2f - padding;
                    }    
                }
                drawDataMarkerLabel(index, canvas, labelContent, xPos + offX,  yPos + offY);
                break;
            // Inner and Outer go to hooks that draw nothing here, so a subclass must override them
            // for those positions to show a label.
            case Inner:
                drawInnerLabel(index, canvas, labelContent, xPos + offX, yPos + offY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Outer:
                drawOuterLabel(index, canvas, labelContent, xPos + offX, yPos + offY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Center:
                drawDataMarkerLabel(index, canvas, labelContent, xPos + offX, yPos + offY);
                break;
            default:
                break;
        }
    }

    void drawInnerLabel(int index, Canvas canvas, String labelContent, float xPos, float yPos, float width, float height, float padding) { }

    void drawOuterLabel(int index, Canvas canvas, String labelContent, float xPos, float yPos, float width, float height, float padding) { }

    /**
     * The default x of the connector end is start plus cosine of the angle times the length; the
     * index and y value are unused here.
     */
    float getConnectorLineEndPointX(int index,float startPointX, double yValue,float radians,float connectorLength) {
    	return (float) (startPointX + Math.cos(radians) * connectorLength);
    }
    

    /**
     * The default connector start is the marker point itself; the label size is unused here.
     */
    float getConnectorLineStartPointX(int index, float xPos, Size labelSize) {
        return xPos;
    }    

    float getConnectorLineStartPointY(int index, float yPos, Size labelSize) {
        return yPos;
    }
    
    /**
     * The y of the connector end is start minus sine times length, so positive angles point up on
     * screen.
     */
    float getConnectorLineEndPointY(int index,float startPointY,double yValue,float radians,float connectorLength) {
		 return (float) (startPointY - Math.sin(radians) * connectorLength);
	}
    
    /**
     * Takes the tooltip found by the base class, moves its anchor to the segment's tooltipX and
     * tooltipY, and recomputes the tooltip rectangle; null passes through unchanged. Every segment
     * must be a TriangularSegment or the cast throws.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behaviour) {
    	TooltipInfo tooltipInfo=super.getTooltipInfo(x, y, behaviour);
    	if(tooltipInfo==null)
    		return tooltipInfo;
    	 tooltipInfo.mXPosition = ((TriangularSegment)getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipX;
         tooltipInfo.mYPosition= ((TriangularSegment)getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipY;
    	calculateTooltipRect(tooltipInfo, behaviour);
    	return tooltipInfo;
    }
    
    /**
     * Default marker coordinate is 0; drawMarkerAndLabel uses what subclasses return for both the
     * marker and the connector start.
     */
    protected float getMarkerXPos(int index, double xAxisVal) {
        return 0;
    }

    protected float getMarkerYPos(int index, double yAxisVal) {
        return 0;
    }    

}
