package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A bubble of a bubble series: a circle of a given pixel radius centred on its point.
 */
public class BubbleSegment extends ChartSegment {
    BubbleSeries mSeries;
    double mX, mY;
    // The radius in pixels.
    double mSize;
    float mCenterX, mCenterY;

    /**
     * Takes {x, y, radius} and widens the series' data bounds to the point. mSeries must be set
     * first.
     *
     * @param values The x value, the y value and the radius in pixels
     */
    public void setData(double[] values) {
        mX = values[0];
        mY = values[1];
        mSize = values[2];
        // Comparisons with NaN are false, so a NaN value leaves the bounds as they are.
        if (mX < mSeries.xAxisMin) {
            mSeries.xAxisMin = mX;
        }
        if (mX > mSeries.xAxisMax) {
            mSeries.xAxisMax = mX;
        }
        if (mY < mSeries.yAxisMin) {
            mSeries.yAxisMin = mY;
        }
        if (mY > mSeries.yAxisMax) {
            mSeries.yAxisMax = mY;
        }
    }

    float getRadius() {
        return (float) mSize;
    }

    @Override
    public void onLayout() {
        mCenterX = mSeries.transformToVisibleX(mX, mY);
        mCenterY = mSeries.transformToVisibleY(mX, mY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN y (or radius) maps to a NaN centre, and nothing is drawn.
        if (Float.isNaN(mCenterX) || Float.isNaN(mCenterY) || Double.isNaN(mSize)) {
            return;
        }
        canvas.drawCircle(mCenterX, mCenterY, getRadius(), getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            canvas.drawCircle(mCenterX, mCenterY, getRadius(), getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        return Math.hypot(x - mCenterX, y - mCenterY) <= mSize ? mSeries.getChartSegments().indexOf(this) : -1;
    }
}
