package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

// Node used to render ticks and axis line.
public class CartesianAxisElementRenderer implements LayoutCalculator
{
    // The axis property which is bound to the renderer
    ChartAxis mChartAxis; 

    // The left coordinate of the element.
    float mLeft;

    // The top coordinate of the element.
    float mTop;

    // The desired size for the node which contains ticks and axis line.
    private Size mDesiredSize;
    
    /**
     * It initializes a new instance of the CartesianAxisElementRenderer class.
     */
    CartesianAxisElementRenderer(ChartAxis axis)
    {
        this.mChartAxis = axis;
    }

    /**
     * Draw method which draws the ticks and axis line.
     */
    public final void onDraw(Canvas canvas, Size size)
    {
        if (mChartAxis.mLineStyle.canDraw())
        {
            this.drawAxisLine(canvas);
        }

        if (mChartAxis.mMajorTickStyle.canDraw())
        {
            this.drawMajorTicks(canvas);
        }

        // The RangeAxisBase cast is reached only when mSmallTickRequired is true, because &&
        // short-circuits. Other axis types must keep that flag false.
        if ((mChartAxis.mSmallTickRequired) && ((RangeAxisBase)mChartAxis).getMinorTickStyle().canDraw())
        {
            this.drawMinorTicks(canvas);
        }
    }

    /**
     * Gets the left coordinate for element.
     */
    public final float getLeft()
    {
        return mLeft;
    }
    
    /**
     * Sets the left coordinate for element.
     */
    public final void setLeft(float left)
    {
        this.mLeft = left;
    }
    
    /**
     * Gets the top coordinate for element.
     */
    public final float getTop()
    {
        return mTop;
    }
    
    /**
     * Sets the top coordinate for element.
     */
    public final void setTop(float top)
    {
        this.mTop = top;
    }
    
    /**
     * Gets the desired size for element.
     */
    public final Size getDesiredSize()
    {
        return mDesiredSize;
    }
    
    /**
     * Method which provides the desired size for ticks and axis line.
     */
    public final Size measure(Size availableSize)
    {
        // measure must run before onDraw, because drawTick and drawAxisLine read mDesiredSize for
        // the element's thickness.
        float minorTickSize = mChartAxis.mSmallTickRequired ? ((RangeAxisBase)mChartAxis).mMinorTickStyle.size : 0;
        if (this.mChartAxis.mOrientation == Orientation.Vertical)
        {
            // Thickness is the longer of the major and minor ticks plus the axis line stroke.
            // Example: major 8, minor 5, stroke 1 gives 9.
            return (mDesiredSize = new Size(Math.max(mChartAxis.mMajorTickStyle.size, minorTickSize) + this.mChartAxis.mLineStyle.getStrokeWidth(), availableSize.mWidth));
        }
        else
        {
            return (mDesiredSize = new Size(availableSize.mHeight, Math.max(mChartAxis.mMajorTickStyle.size, minorTickSize) + this.mChartAxis.mLineStyle.getStrokeWidth()));
        }
    }
    
    /**
     * Draws major ticks.
     */
    private final void drawMajorTicks(Canvas canvas)
    {
        Orientation orientation = mChartAxis.mOrientation;
        AxisElementPosition tickPosition = mChartAxis.tickPosition;
        boolean flipPosition = mChartAxis.mOpposedPosition;
        float size = mChartAxis.mMajorTickStyle.size;
        for (double point : mChartAxis.tickPositions)
        {
            this.drawTick(canvas, mChartAxis.mMajorTickStyle.getPaint(), orientation, tickPosition, flipPosition, size, point);
        }
    }
    
    /**
     * Draws small ticks.
     */
    private final void drawMinorTicks(Canvas canvas)
    {
        RangeAxisBase axis = ((RangeAxisBase)mChartAxis);
        Orientation orientation = mChartAxis.mOrientation;
        AxisElementPosition tickPosition = axis.tickPosition;
        boolean flipPosition = mChartAxis.mOpposedPosition;

        float size = axis.mMinorTickStyle.size;
        final ArrayList<Double> minorTickPoints = axis.mSmallTickPoints;
        int length = minorTickPoints.size();
        for (int i = 0; i < length; i++)
        {
            this.drawTick(canvas, axis.mMinorTickStyle.getPaint(), orientation, tickPosition, flipPosition, size, minorTickPoints.get(i));
        }
    }

    // Draws a tick.
    private void drawTick(Canvas canvas, Paint tickPaint, Orientation orientation, AxisElementPosition tickPosition, boolean flipPosition, float size, double point)
    {
        float startX, startY, startOffsetToTick, tickStart;
        float endX, endY;
        float axisThickness = mChartAxis.mLineStyle.getPaint().getStrokeWidth();

        double coefficient = mChartAxis.valueToCoefficient(point);
        if (orientation == Orientation.Horizontal)
        {
            // The tick is snapped to a whole pixel along the rendered width, then shifted by the
            // plot offset. Example: coefficient 0.25, width 400, offset 10 gives 110.
            startOffsetToTick = mChartAxis.mActualPlotOffset + (float)Math.round(coefficient * mChartAxis.mRenderedRect.width());

            if (tickPosition == AxisElementPosition.Inside)
            {
                // A tick spans tickStart to tickStart + size. axisThickness is left free on the
                // edge where drawAxisLine puts the line, so the tick ends against the line.
                tickStart = flipPosition ? axisThickness : mDesiredSize.mHeight - size - axisThickness;
            }
            else
            {
                tickStart = flipPosition ? mDesiredSize.mHeight - size - axisThickness : axisThickness;
            }

            startX = startOffsetToTick;
            startY = tickStart;
            endX = startOffsetToTick;
            endY = tickStart + size;
        }
        else
        {
            // Vertical coefficients are inverted, so the axis minimum is at the bottom. Example:
            // coefficient 0.25, height 400 gives 300 plus the offset.
            startOffsetToTick = mChartAxis.mActualPlotOffset + (float)Math.round(((1.0) - coefficient) * mChartAxis.mRenderedRect.height());

            if (tickPosition == AxisElementPosition.Inside)
            {
                tickStart = flipPosition ? mDesiredSize.mWidth - size - axisThickness : axisThickness;
            }
            else
            {
                tickStart = flipPosition ? axisThickness : mDesiredSize.mWidth - size - axisThickness;
            }

            startX = tickStart;
            startY = startOffsetToTick;
            endX = tickStart + size;
            endY = startOffsetToTick;
        }

        canvas.drawLine(startX, startY, endX, endY, tickPaint);
    }
    
    // Draws a line for the axis.
    private void drawAxisLine(Canvas canvas)
    {
        float width = mChartAxis.mArrangeRect.width();
        float height = mChartAxis.mArrangeRect.height();
        Orientation orientation = mChartAxis.mOrientation;
        // Opposed position and inside ticks each move the line to the other edge, and both
        // together cancel out. The line therefore always sits on the side drawTick leaves free.
        boolean flipPosition = mChartAxis.isOpposedPosition() ^ (mChartAxis.tickPosition == AxisElementPosition.Inside);
        float lineOffset = mChartAxis.axisLineOffset;
        float startX = 0;
        // Half the stroke width keeps the full stroke inside the element. The same inset is reused
        // from the far edge when the line is flipped.
        float startY = mChartAxis.mLineStyle.getStrokeWidth() / 2;
        float endX = 0;
        float endY = 0;

        if (orientation == Orientation.Horizontal)
        {
            // lineOffset is trimmed from the start of the line. The end is trimmed by the same
            // amount measured from the arranged length.
            endX = width - lineOffset;
            startY = flipPosition ? mDesiredSize.mHeight - startY : startY;
            endY = startY;
            startX = lineOffset;
        }
        else
        {
            endY = height - lineOffset;
            startX = flipPosition ? startY : mDesiredSize.mWidth - startY;
            endX = startX;
            startY = lineOffset;
        }

        Path pathData = new Path();
        pathData.moveTo(startX, startY);
        pathData.lineTo(endX, endY);

        canvas.drawPath(pathData, mChartAxis.mLineStyle.getPaint());
    }
}
