package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents a series of type BubbleSeries.
 * BubbleSeries is used to visualize the series of data points in chart area as distinct bubbles. 
 * XValue and YValue are required to plot a bubble. 
 * The radius of each bubble is scaled between the minimum and maximum radius in proportion to its Size.
 */
public class BubbleSeries extends XyDataSeries
{
    /**
     * Defaults give bubbles radii from 30 to 60. A bubble's radius is min + (max - min) * |Size| /
     * maxSize.
     */
    private float mMaximumRadius = 60f;
    private float mMinimumRadius = 30f;

    /**
     * Initializes a new instance of the BubbleSeries class.
     */
    public BubbleSeries()
    {
        this.mPaint.setAntiAlias(true);
    }

    /**
     * Sets the color to a Series stroke.
     */
    public void setStrokeColor(int color)
    {
        if (this.strokeColor == color) return;
        this.strokeColor = color;
        this.onColorChanged();
    }

    /**
     * Gets a color to a Series stroke.
     */
    public int getStrokeColor()
    {
        return strokeColor;
    }

    /**
     * Gets a value that represents the minimum radius of the bubble.
     */
    public float getMinimumRadius()
    {
        return mMinimumRadius;
    }

    /**
     * Gets a value that represents the maximum radius of the bubble.
     */
    public float getMaximumRadius()
    {
        return mMaximumRadius;
    }
    
    /**
     * Sets a value that represents the minimum radius of the bubble.
     */
    public void setMinimumRadius(float value)
    {
        if (mMinimumRadius != value)
        {
            mMinimumRadius = value;
        }
        
        // Segments are rebuilt even when the value is unchanged, because each segment stores its
        // radius when createSegments runs.
        mSegmentsCreated = false;
        this.updateArea();
    }

    /**
     * Sets a value that represents the maximum radius of the Bubble.
     */
    public void setMaximumRadius(float value)
    {
        if (mMaximumRadius != value)
        {
            mMaximumRadius = value;
        }
        
        // Segments are rebuilt even when the value is unchanged, because each segment stores its
        // radius when createSegments runs.
        mSegmentsCreated = false;
        this.updateArea();
    }
    
    /**
     * Creates the segment for bubble series.
     */
    @Override
    protected void createSegments()
    {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double[] size = getSize();
        // Largest Size magnitude, seeded from the first entry. Each bubble's radius is scaled by
        // |Size| / maxSize, so the entry of that magnitude gets the maximum radius.
        double maxSize = Math.abs(size[0]);

        // For storing the maximum size
        for (int index = 0; index < size.length; index++)
        {
            if (Math.abs(size[index]) > maxSize)
            {
                maxSize = Math.abs(size[index]);
            }
        }

        int count = mDataCount;

        // A non-indexed series with x values uses them. Otherwise the point's position in the data
        // is the x value.
        if (!isIndexed() && xValues != null)
        {
            for (int i = 0; i < count; i++)
            {
                // Example: min 30, max 60, Size 5, maxSize 10 gives radius 30 + 30 * 0.5 = 45.
                createBubbleSegment(xValues[i], yValues[i], Math.abs(size[i]), maxSize);
            }
        }
        else
        {
            // Creates segment for a Bubble using the index as x value
            for (int i = 0; i < count; i++)
            {
                createBubbleSegment(i, yValues[i], Math.abs(size[i]), maxSize);
            }
        }
    }
    
    private void createBubbleSegment(double xValue, double yValue, double sizeValue, double maxSize)
    {
        //To find Bubble Size
        float maximumRadius = mMaximumRadius;
        float minimumRadius = mMinimumRadius;
        // This is a double division, so it never throws. When maxSize is 0 the result is NaN or
        // infinite, and so is the radius.
        double sizeRatio = sizeValue / maxSize;

        BubbleSegment segment = (BubbleSegment)createSegment();
        segment.mSeries = this;
        // The third value is the computed radius. The label and connector code reads it back as
        // the segment's mSize.
        segment.setData(new double[] { xValue, yValue, minimumRadius + (maximumRadius - minimumRadius) * (float)sizeRatio });
        mChartSegments.add(segment);
    }

    /**
     * Returns the collection of Size values assigned to the segment.
     */
    double[] getSize()
    {
        return (mChartDataManager != null) ? mChartDataManager.sizeValues : null;
    }


    @Override
    protected ChartSegment createSegment()
    {
        return new BubbleSegment();
    }


    /**
     * Draws the dataMarker label when dataMarker position is inner.
     */
    @Override
    void drawInnerLabel(int index, Canvas canvas, String text, float x, float y,
            float width, float height, double value, float padding)
    {
        // With no connector, the label is moved down from the bubble's top edge by half its height
        // plus padding, so it sits just inside the bubble.
        if (this.getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
        {
            y = (float)(y - ((BubbleSegment)mChartSegments.get(index)).mSize + (height / 2) + padding);
        }

        drawDataMarkerLabel(index, canvas, text, x, y);
    }

    /**
     * Draws the dataMarker label when dataMarker position is outer.
     */
    @Override
    void drawOuterLabel(int index, Canvas canvas, String text, float x, float y,
            float width, float height, double value, float padding)
    {
        // With no connector, the label is moved above the bubble's top edge by half its height
        // plus padding.
        if (this.getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
        {
            y = (float)(y - ((BubbleSegment)mChartSegments.get(index)).mSize - (height / 2) - padding);
        }

        drawDataMarkerLabel(index, canvas, text, x, y);
    }

    /**
     * Draws the dataMarker label when dataMarker position is auto.
     */
    @Override
    void drawAutoLabel(int index, Canvas canvas, String text, float x, float y, 
            float width, float height, double value, float padding)
    {
        // Labels are clamped only when neither axis is zoomed in (zoom factor below 1). While
        // zoomed, labels may leave the clip rect.
        if (!((getXAxis().getZoomFactor() < 1.0f) || (getYAxis().getZoomFactor() < 1.0f)))
        {
            // Keeps the whole label and its padding inside the clip rect. Example: width 40,
            // padding 5, x 10 moves x to 25.
            if ((x - (width / 2) - padding) <= 0)
            {
                x = (width / 2) + padding;
            }
            else if ((x + (width / 2) + padding) >= mArea.mSeriesClipRect.width())
            {
                x = mArea.mSeriesClipRect.width() - (width / 2) - padding;
            }

            if ((y - (height / 2) - padding) <= 0)
            {
                y = (height / 2) + padding;
            }
            else if ((y + (height / 2) + padding) >= mArea.mSeriesClipRect.height())
            {
                y = mArea.mSeriesClipRect.height() - (height / 2) - padding;
            }
        }

        drawDataMarkerLabel(index, canvas, text, x, y);
    }

    /**
     * Measures the connector start point x coordinate.
     */
    @Override
    float getConnectorLineStartPointX(int index, float x, float angle, Size size)
    {
        // The connector starts on the bubble's edge in the direction of the angle. Inner labels
        // start half a label height inside the edge.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
        {
            x = (float)(x + (Math.cos(angle) * ((BubbleSegment)mChartSegments.get(index)).mSize));
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
        {
            double radius = ((BubbleSegment)mChartSegments.get(index)).mSize;
            radius = radius - (size.mHeight / 2);
            x = (float)(x + (Math.cos(angle) * radius));
        }

        return x;
    }

    /**
     * Measures the connector start point y coordinate.
     */
    @Override
    float getConnectorLineStartPointY(int index, float y, float angle, Size size)
    {
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
        {
            // Sine is subtracted because screen y grows downward.
            y = (float)(y - (Math.sin(angle) * ((BubbleSegment)mChartSegments.get(index)).mSize));
        }
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
        {
            double radius = ((BubbleSegment)mChartSegments.get(index)).mSize;
            radius = radius - (size.mHeight / 2);
            y = (float)(y - (Math.sin(angle) * radius));
        }

        return y;
    }

    /**
     * Gets the tooltip information for the current chart. 
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior toolTipBehavior)
    {
        RectF bounds = mArea.getSeriesBounds(); 
        TooltipInfo info = super.getTooltipInfo(x, y, toolTipBehavior);
        if (info == null || Double.isNaN(info.mYPosition) || Double.isNaN(info.mXPosition))
        {
            return null;
        }

        // The tooltip is placed away from the first bounds edge the bubble touches, checked in the
        // order left, right, top, bottom. If no edge is touched, mActualPosition keeps its
        // previous value.
        float size = ((BubbleSegment)this.getChartSegments().get(info.mDataPointIndex)).getRadius();
        if ((info.mXPosition - size <= bounds.left) || (info.mXPosition <= bounds.left))
        {
            toolTipBehavior.mActualPosition = ChartElementPosition.Right; 
        }
        else if ((info.mXPosition + size >= bounds.right) || (info.mXPosition >= bounds.right))
        {
            toolTipBehavior.mActualPosition = ChartElementPosition.Left;   
        }
        else if ((info.mYPosition - size <= bounds.top) || (info.mYPosition <= bounds.top))
        {
            toolTipBehavior.mActualPosition = ChartElementPosition.Bottom;  
        }
        else if ((info.mYPosition + size >= bounds.bottom) || (info.mYPosition >= bounds.bottom))
        {
            toolTipBehavior.mActualPosition = ChartElementPosition.Top;  
        }

        // Moves the anchor one radius off the bubble centre toward the chosen side. Bottom and any
        // other value shift it downward.
        if (toolTipBehavior.mActualPosition == ChartElementPosition.Left)
        {
            info.mXPosition -= size;
        }
        else if (toolTipBehavior.mActualPosition == ChartElementPosition.Right)
        {
            info.mXPosition += size;
        }
        else if (toolTipBehavior.mActualPosition == ChartElementPosition.Top)
        {
            info.mYPosition -= size;
        }
        else
        {
            info.mYPosition += size;
        }

        this.calculateTooltipRect(info, toolTipBehavior);

        return info;
    }
}
