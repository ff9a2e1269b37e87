package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Represents the stroke of a line: axis lines, grid lines, the trackball line and data-marker
 * connector lines. The default is a black line 1 px wide.
 */
public class ChartLineStyle {
    // The axis that lays itself out again after a setter changes this style; null when the style
    // belongs to no axis.
    ChartAxis valueChangedListener;
    // True once setStrokeColor has been called, even with the current colour: a connector line
    // then keeps this colour instead of taking the series palette's.
    boolean isStrokeColorChanged;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Initializes a new instance of the ChartLineStyle class.
     */
    public ChartLineStyle() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1);
    }

    /**
     * Gets the colour of the line.
     *
     * @return The colour
     */
    public int getStrokeColor() {
        return mPaint.getColor();
    }

    /**
     * Sets the colour of the line.
     *
     * @param color The colour
     */
    public void setStrokeColor(int color) {
        isStrokeColorChanged = true;
        if (mPaint.getColor() == color) {
            return;
        }
        mPaint.setColor(color);
        onValueChanged();
    }

    /**
     * Gets the width of the line in pixels.
     *
     * @return The width
     */
    public float getStrokeWidth() {
        return mPaint.getStrokeWidth();
    }

    /**
     * Sets the width of the line in pixels; 0 hides the line.
     *
     * @param width The width
     */
    public void setStrokeWidth(float width) {
        if (mPaint.getStrokeWidth() == width) {
            return;
        }
        mPaint.setStrokeWidth(width);
        onValueChanged();
    }

    Paint getPaint() {
        return mPaint;
    }

    // A line is drawn only when it has width and is not fully transparent; a width of 0 would
    // otherwise draw an Android hairline.
    boolean canDraw() {
        return mPaint.getStrokeWidth() > 0 && Color.alpha(mPaint.getColor()) > 0;
    }

    void onValueChanged() {
        if (valueChangedListener != null) {
            valueChangedListener.layoutAxis();
        }
    }
}
