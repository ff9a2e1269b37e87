/*
 * Holds all of one series' x and y arrays as a single segment, records their bounds on the owning
 * series and turns them into a flat list of line endpoints for Canvas.drawLines. setData needs
 * mSeries assigned first, because updateMinMax reads its data count and writes its axis ranges.
 * onLayout must run before onDraw and hitTest, since it fills mPoints and sets the xAxis and yAxis
 * fields they use.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * This is an internal class.
 */

public class FastLineSegment extends ChartSegment {
    double[] xValues, yValues;
    FastLineSeries mSeries;
    /**
     * Four floats per line piece (start x, start y, end x, end y), as drawLines expects; onLayout
     * sizes it to exactly the pieces it kept.
     */
    float[] mPoints;
    ChartAxis xAxis, yAxis;

    FastLineSegment() {

    }

    public void setData(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        updateMinMax();
    }

    /**
     * Scans only the first mDataCount entries, so both arrays must hold at least that many; for an
     * indexed series the x range is just 0 to count - 1. With a count of zero the minimums stay at
     * Double.MAX_VALUE and the maximums at -Double.MAX_VALUE.
     */
    final void updateMinMax() {
        int count = mSeries.mDataCount;
        double xMin, xMax, yMin, yMax;

        // Extreme starting values let the first data value replace both bounds.
        xMin = yMin = Double.MAX_VALUE;
        xMax = yMax = -Double.MAX_VALUE;

        if (mSeries.isIndexed()) {
            xMin = 0;
            xMax = count - 1;
            for (int i = 0; i < count; i++) {
                double y = yValues[i];
                yMax = y > yMax ? y : yMax;
                yMin = y < yMin ? y : yMin;
            }
        } else {

            for (int i = 0; i < count; i++) {
                double x = xValues[i];
                double y = yValues[i];

                xMax = x > xMax ? x : xMax;
                xMin = x < xMin ? x : xMin;
                yMax = y > yMax ? y : yMax;
                yMin = y < yMin ? y : yMin;
            }
        }

        mSeries.xAxisMin = xMin;
        mSeries.xAxisMax = xMax;
        mSeries.yAxisMin = yMin;
        mSeries.yAxisMax = yMax;
    }

    @Override
    public void onLayout() {
        float screenX, screenY, startScreenX, startScreenY;

        xAxis = mSeries.getActualXAxis();
        yAxis = mSeries.getActualYAxis();

        double visibleXDelta, visibleYDelta;
        visibleXDelta = mSeries.getActualXAxis().mVisibleRange.mDelta;
        visibleYDelta = mSeries.getActualYAxis().mVisibleRange.mDelta;
        double visibleRangeEnd = mSeries.getActualXAxis().mVisibleRange.mEnd;
        double visibleRangeStart = mSeries.getActualXAxis().mVisibleRange.mStart;
        double xValue, yValue, previousXValue = 0, previousYValue = 0;

        // Data units per screen pixel; a visible delta of 100 over a 500 px wide axis gives 0.2.
        double xValPerPixel = Math.abs(1 * visibleXDelta / mSeries.getActualXAxis().mArrangeRect.width());

        double yValPerPixel = Math.abs(1 * visibleYDelta / mSeries.getActualYAxis().mArrangeRect.height());

        float previousXPosition = 0,
                previousYPosition = 0;

        int count = mSeries.mDataCount;

        // With count points there are at most count - 1 pieces of four floats each, so count * 4
        // always fits.
        float[] tempPts = new float[count * 4];
        int pointCount = 0;

        // Without x values, or for an indexed series, each point's x is its index.
        if (xValues == null || mSeries.isIndexed()) {
            if (count > 0) {
                yValue = yValues[0];
                startScreenX = mSeries.transformToVisibleX(0, yValue);
                startScreenY = mSeries.transformToVisibleY(0, yValue);
                previousXValue = 0;
                previousYValue = yValue;
                previousXPosition = startScreenX;
                previousYPosition = startScreenY;
            }
            for (int i = 1; i < count; i++) {
                yValue = yValues[i];
                xValue = i;
                // Points more than one index outside the visible range are dropped, while the
                // neighbours just past each edge are kept so the line reaches the border.
                if (xValue > visibleRangeEnd + 1 || xValue < visibleRangeStart - 1) {
                    continue;
                }

                // Skip points closer than one pixel to the previous drawn point
                if (!(Math.abs(previousXValue - xValue) >= xValPerPixel || Math.abs(previousYValue - yValue) >= yValPerPixel)) {
                    continue;
                }

                // update start position
                screenX = mSeries.transformToVisibleX(xValue, yValue);
                screenY = mSeries.transformToVisibleY(xValue, yValue);

                //  draw the line
                tempPts[pointCount++] = previousXPosition;
                tempPts[pointCount++] = previousYPosition;
                tempPts[pointCount++] = screenX;
                tempPts[pointCount++] = screenY;
                previousXPosition = screenX;
                previousYPosition = screenY;

                // update previous x,y values
                previousXValue = xValue;
                previousYValue = yValue;
            }
        } else {
            if (count > 0) {
                xValue = xValues[0];
                yValue = yValues[0];
                startScreenX = mSeries.transformToVisibleX(xValue, yValue);
                startScreenY = mSeries.transformToVisibleY(xValue, yValue);
                previousXValue = xValue;
                previousYValue = yValue;
                previousXPosition = startScreenX;
                previousYPosition = startScreenY;
            }
            for (int i = 1; i < count; i++) {
                xValue = xValues[i];
                yValue = yValues[i];

                if (xValue > visibleRangeEnd && xValue < visibleRangeStart) {
                    continue;
                }

                // Skip points closer than one pixel to the previous drawn point
                if (!(Math.abs(previousXValue - xValue) >= xValPerPixel || Math.abs(previousYValue - yValue) >= yValPerPixel)) {
                    continue;
                }

                // update start position
                screenX = mSeries.transformToVisibleX(xValue, yValue);
                screenY = mSeries.transformToVisibleY(xValue, yValue);

                //  draw the line
                tempPts[pointCount++] = previousXPosition;
                tempPts[pointCount++] = previousYPosition;
                tempPts[pointCount++] = screenX;
                tempPts[pointCount++] = screenY;
                previousXPosition = screenX;
                previousYPosition = screenY;

                // update previous x,y values
                previousXValue = xValue;
                previousYValue = yValue;
            }
        }
        // Trims the buffer to the floats actually written, so drawLines gets no unused zero pairs.
        mPoints = new float[pointCount];
        System.arraycopy(tempPts, 0, mPoints, 0, pointCount);
    }

    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        // The line colour comes from the segment's mColor, not from the inherited paint.
        paint.setColor(mColor);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A zero stroke width draws nothing.
        if (mStrokeWidth > 0)
            canvas.drawLines(mPoints, getStrokePaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        // Returns the index of the first point whose screen position passes isRectContains against
        // the touch, with the stroke width as tolerance, or -1; it uses the axes stored by the
        // last onLayout.
        for (int i = 0; i < mSeries.mDataCount; i++) {
            float left = xAxis.valueToPoint(xValues == null || mSeries.isIndexed() ? i : xValues[i]);
            float top = yAxis.valueToPoint(yValues[i]);
            if (isRectContains(left, top, x, y, mSeries.getStrokeWidth()))
                return i;
        }
        return -1;
    }
}
