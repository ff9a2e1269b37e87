package com.evdevex.charts;

/**
 * A width and a height in pixels, used when measuring and laying out chart elements.
 */
public class Size {
    /**
     * The width in pixels.
     */
    public float mWidth;

    /**
     * The height in pixels.
     */
    public float mHeight;

    /**
     * Initializes a new instance of the Size class.
     *
     * @param width  The width in pixels
     * @param height The height in pixels
     */
    public Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Gets the width in pixels.
     *
     * @return The width
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Gets the height in pixels.
     *
     * @return The height
     */
    public float getHeight() {
        return mHeight;
    }
}
