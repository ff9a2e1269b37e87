/*
 * Draws one candle as a wick line between the high and low points plus a body rectangle spanning
 * the open and close points, and hit-tests a touch point against both. onDraw and hitTest first
 * reorder the open/close corners so the rectangle always has top ≤ bottom and left ≤ right,
 * whichever of open or close is larger.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A segment that provides methods to draw a candle in chart area.
 */

public class CandleSegment extends HiLoOpenCloseSegment
{
    /**
     * Returns a stroke paint to fill the series segments.
     */
    @Override
    protected Paint getStrokePaint()
    {
        // The color is reapplied from getStrokeColor on every call, so the paint follows the
        // segment's current stroke color.
        Paint paint = super.getStrokePaint();
        paint.setColor(this.getStrokeColor());
        return paint;
    }

    /**
     * Draws the high,low, open and close values.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        // A candle with any NaN value is skipped entirely, drawing neither wick nor body.
        if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close))
        {
            return;
        }

        float top;
        float bottom;
        float left;
        float right;

        top = openPointY;
        bottom = closePointY;
        left = openPointX;
        right = closePointX;

        if (openPointY > closePointY)
        {
            top = closePointY;
            bottom = openPointY;
        }

        if (closePointX < openPointX)
        {
            right = openPointX;
            left = closePointX;
        }

        canvas.drawLine(centerHigh, highPointY, centerLow, lowPointY, getStrokePaint()); // Draws the high,low lines

        // With a visible stroke, the fill is inset by a quarter and the stroke by half the stroke
        // width, so the centered stroke ends on the body edge; with width 4 the stroke line sits 2
        // inside and covers 0 to 4 from the edge.
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
        {
            canvas.drawRect(left + mStrokeWidth / 4, top + mStrokeWidth / 4, right - mStrokeWidth / 4, bottom - mStrokeWidth / 4, getFillPaint());
            canvas.drawRect(left + mStrokeWidth / 2, top + mStrokeWidth / 2, right - mStrokeWidth / 2, bottom - mStrokeWidth / 2, getStrokePaint());
        }
        else
        {
            canvas.drawRect(left, top, right, bottom, getFillPaint());
        }
    }


    /**
     * It determines whether a segment contains the given point.
     */
    @Override
    protected int hitTest(float x, float y)
    {
        float top;
        float bottom;
        float left;
        float right;

        top = openPointY;
        bottom = closePointY;
        left = openPointX;
        right = closePointX;

        if (openPointY > closePointY)
        {
            top = closePointY;
            bottom = openPointY;
        }

        if (closePointX < openPointX)
        {
            right = openPointX;
            left = closePointX;
        }
        
        boolean hitWick = isRectContains(this.centerPointX, this.highPointY, this.centerPointX, this.lowPointY, x, y, chartSeries.getStrokeWidth());
        boolean hitRect = isRectContains(left, top, right, bottom, x, y);
        // Returns this segment's position in the series' segment list, or -1 when neither the wick
        // nor the body contains the point.
        return hitWick|| hitRect ? (chartSeries.getChartSegments().indexOf(this)) : - 1;
    }
}
