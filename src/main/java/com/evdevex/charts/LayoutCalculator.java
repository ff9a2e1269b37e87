package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * An axis element that is measured, placed at a left/top offset and drawn.
 */
interface LayoutCalculator {
    /**
     * Measures the element for the available size and keeps the result as the desired size.
     *
     * @param availableSize The size available to the element
     * @return The desired size
     */
    Size measure(Size availableSize);

    /**
     * Draws the element; measure must have run first.
     *
     * @param canvas The canvas to draw on
     * @param size   The size to draw within
     */
    void onDraw(Canvas canvas, Size size);

    /**
     * Gets the size found by the last measure.
     *
     * @return The desired size
     */
    Size getDesiredSize();

    /**
     * Gets the left coordinate of the element.
     *
     * @return The left coordinate
     */
    float getLeft();

    /**
     * Sets the left coordinate of the element.
     *
     * @param left The left coordinate
     */
    void setLeft(float left);

    /**
     * Gets the top coordinate of the element.
     *
     * @return The top coordinate
     */
    float getTop();

    /**
     * Sets the top coordinate of the element.
     *
     * @param top The top coordinate
     */
    void setTop(float top);
}
