package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base class of the drawable pieces of a series: a column, a candle, a pie slice, or the whole
 * line of a fast line series. Segment coordinates are series coordinates, with (0, 0) at the top
 * left of the plot area.
 */
public abstract class ChartSegment {
    // Fill colour; the series sets it from its colour, its palette or the selection colour.
    int mColor;
    int mStrokeColor;
    // Outlines are drawn only while the width is above 0.
    float mStrokeWidth;
    // Opacity from 0 (transparent) to 1 (opaque).
    float mAlpha = 1;
    boolean isSelected;
    // The series copies its own paint (anti-aliasing, path effect) into these before drawing.
    final Paint mFillPaint = new Paint();
    final Paint mStrokePaint = new Paint();

    /**
     * Works out the segment's pixel geometry from its data and the current axes or area.
     */
    public abstract void onLayout();

    /**
     * Draws the segment with the geometry of the last onLayout.
     *
     * @param canvas The canvas, in series coordinates
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * Returns the data index under a series-coordinate point, or -1 when the point misses the
     * segment.
     */
    protected abstract int hitTest(float x, float y);

    // The outline paint in the stroke colour and width; subclasses may recolour what it returns.
    protected Paint getStrokePaint() {
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        return mStrokePaint;
    }

    Paint getFillPaint() {
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mColor);
        return mFillPaint;
    }

    int getColor() {
        return mColor;
    }

    void setColor(int color) {
        mColor = color;
    }

    int getStrokeColor() {
        return mStrokeColor;
    }

    float getAlpha() {
        return mAlpha;
    }

    // True when (x, y) lies in the rect, edges included.
    boolean isRectContains(float left, float top, float right, float bottom, float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    // True when (x, y) lies within strokeWidth of (pointX, pointY) on both axes; for example a
    // width of 2 accepts a 4 x 4 square around the point.
    boolean isRectContains(float pointX, float pointY, float x, float y, float strokeWidth) {
        return Math.abs(x - pointX) <= strokeWidth && Math.abs(y - pointY) <= strokeWidth;
    }

    // True when (x, y) lies within strokeWidth of the line from (x1, y1) to (x2, y2); beyond an
    // end the distance to that end counts.
    boolean isRectContains(float x1, float y1, float x2, float y2, float x, float y, float strokeWidth) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy)) <= strokeWidth;
    }
}
