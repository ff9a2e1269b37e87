/*
 * Draws markers, connector lines and labels for series whose points are placed by an x and a y
 * axis. drawMarkerAndLabel walks the points in index order and maps each value to a screen point
 * through the actual axes. When a connector length is set, it draws a line from that point at a
 * fixed angle and length. It then passes the line's end, or the marker point, to
 * drawXYSeriesLabel, which picks the drawing by label position. The Auto, Inner and Outer label
 * methods draw nothing here and the connector start methods return the point unchanged, so
 * subclasses override them.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * {@link XyDataSeries} is a base class for XY data series.
 *  
 */
public abstract class XyDataSeries extends CartesianSeries {

	/**
	 * White means not yet taken from the connector line style; drawMarkerAndLabel copies the
	 * style's stroke color in while the field still holds white.
	 */
	int connectorLineColor = Color.WHITE;

	/**
	 * Returns the data manager's yValues array, or null when there is no data manager.
	 */
	double[] getYValues() {
		if (mChartDataManager != null)
			return mChartDataManager.yValues;
		return null;
	}
	
    /**
     * For each point whose y is not NaN: marker, optional connector, then label; index order means
     * later points are drawn over earlier ones.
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
        if (connectorLineColor == Color.WHITE) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }
        
        for (int index = 0; index < mDataCount; index++) {
            double xVal = xValues[index];
            double yVal = yValues[index];
            if (!Double.isNaN(yVal)) {
                float xPos = getMarkerXPos(index, xVal);
                float yPos = getMarkerYPos(index, yVal);
                // For a transposed series the marker's x comes from the y value and its y from the
                // x value.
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
                // at the marker point and drawXYSeriesLabel adds padding.
                if (connectorLength > 0) {
                    Path connectorPath = new Path();
                    float startX = getConnectorLineStartPointX(index, xPos, radians, labelSize);
                    float startY = getConnectorLineStartPointY(index, yPos, radians, labelSize);
                    connectorPath.moveTo(startX, startY);

                    // The end is start plus length along the angle: angle 0 and length 20 from
                    // (100, 50) give (120, 50), and angle 90 gives about (100, 30).
                    xPos = getConnectorLineEndPointX(index,startX, yVal, radians, connectorLength);
                    yPos = getConnectorLineEndPointY(index,startY, yVal, radians, connectorLength);

                    // The end is clamped to the clip rectangle only for Auto labels while both
                    // axes have zoom factor 1; on a zoomed axis an end y of -12 stays -12.
                    if(dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1d && getYAxis().getZoomFactor() == 1d) {
                        if (xPos < 0) {
                            xPos = 0;
                        }
                        else if (xPos > mArea.mSeriesClipRect.width()) {
                            xPos = mArea.mSeriesClipRect.width();
                        }
                        if (yPos < 0) {
                            yPos = 0;
                        }
                        else if (yPos > mArea.mSeriesClipRect.height()) {
                            yPos = mArea.mSeriesClipRect.height();
                        }
                    }

                    connectorPath.lineTo(xPos, yPos);
                    // The selected point, when selection is enabled and the selection color is not
                    // Integer.MAX_VALUE, uses the selection color; otherwise the series color for
                    // the index applies when the palette is used and the stroke color was not
                    // changed, else connectorLineColor.
                    if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    	if(index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE){
                            paint.setColor(getSelectedDataPointColor());
                    	} else {
                    	 paint.setColor(getSeriesColor(index));
                    	}
                    } else {
                    	if(index == getSelectedDataPointIndex() && mDataPointSelectionEnabled 
                        && mSelectedDataPointColor != Integer.MAX_VALUE){
                            paint.setColor(getSelectedDataPointColor());
                        }
                        else{
                    	  paint.setColor(connectorLineColor);
                        }
                    }
                    if (dataMarker.connectorLineStyle.canDraw()) {
                        canvas.drawPath(connectorPath, dataMarker.connectorLineStyle.getPaint());
                    }
                }
            // xPos and yPos hold the connector end if a connector was built, else the marker
            // point.
            if (showLabel) {
                    drawXYSeriesLabel(canvas, yVal, index, xPos, yPos, labelSize);
                }
            }
        }
    }

    /**
     * Label background is the selection color for the selected point, else the series color for
     * this index; the label content is fetched again for the chosen case.
     */
    private void drawXYSeriesLabel(Canvas canvas, double yVal, int index, float xPos, float yPos, Size labelSize) {
        if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
        	updateDataMarkerLabelBackground(getSelectedDataPointColor());
        } else {
        	updateDataMarkerLabelBackground(getSeriesColor(index));
        }
        // Padding applies only when there is no connector.
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }
        float offX = dataMarker.labelStyle.getOffsetX();
        float offY = dataMarker.labelStyle.getOffsetY();
        switch (dataMarker.labelStyle.labelPosition) {
            // Auto, Inner and Outer pass the y value to hooks that draw nothing here, so only
            // Center shows a label unless a subclass overrides them.
            case Auto:
                drawAutoLabel(index, canvas, getMarkerLabelContent(index), xPos + offX, yPos + offY, labelSize.mWidth, labelSize.mHeight, yVal, padding);
                break;
            case Inner:
                drawInnerLabel(index, canvas, getMarkerLabelContent(index), xPos + offX, yPos + offY, labelSize.mWidth, labelSize.mHeight, yVal, padding);
                break;
            case Outer:
                drawOuterLabel(index, canvas, getMarkerLabelContent(index), xPos + offX, yPos + offY, labelSize.mWidth, labelSize.mHeight, yVal, padding);
                break;
            case Center:
                drawDataMarkerLabel(index, canvas, getMarkerLabelContent(index), xPos + offX, yPos + offY);
                break;
            default:
                break;
        }
    }

    void drawAutoLabel(int index, Canvas canvas, String text, float xPos, float yPos, float width, float height, double yVal, float padding) {
        
    }

    void drawInnerLabel(int index, Canvas canvas, String text, float xPos, float yPos, float width, float height, double yVal, float padding) {
        
    }

    void drawOuterLabel(int index, Canvas canvas, String text, float xPos, float yPos, float width, float height, double yVal, float padding) {
        
    }

    /**
     * The default x of the connector end is start plus cosine of the angle times the length; the
     * index and y value are unused here.
     */
    float getConnectorLineEndPointX(int index,float startPointX, double yValue,float radians,float connectorLength) {
    	return (float) (startPointX + Math.cos(radians) * connectorLength);
    }
    

    /**
     * The default connector start is the marker point; the angle and label size are unused here.
     */
    float getConnectorLineStartPointX(int index, float xPos, float radians,Size labelSize) {
        return xPos;
    }

    float getConnectorLineStartPointY(int index, float yPos, float radians,Size labelSize) {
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
     * Maps the value to a screen coordinate on the actual x axis; for a transposed series
     * drawMarkerAndLabel uses this result as the marker's y.
     */
    protected float getMarkerXPos(int index, double xAxisVal) {
        ChartAxis axis = getActualXAxis();
        return axis.valueToPoint(xAxisVal);
    }

    protected float getMarkerYPos(int index, double yAxisVal) {
        ChartAxis axis = getActualYAxis();
        return axis.valueToPoint(yAxisVal);
    }
}
