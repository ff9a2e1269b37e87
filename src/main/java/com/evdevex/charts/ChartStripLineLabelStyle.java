package com.evdevex.charts;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * Represents the label of a strip line: its text, background and border, its alignment within
 * the strip (centred both ways by default) and its rotation.
 */
public class ChartStripLineLabelStyle extends ChartLabelStyle {
    ChartLabelAlignment mHorizontalLabelAlignment = ChartLabelAlignment.Center;
    ChartLabelAlignment mVerticalLabelAlignment = ChartLabelAlignment.Center;
    // Degrees, clockwise.
    float mAngle;

    /**
     * Gets the horizontal alignment of the label within the strip.
     *
     * @return The alignment
     */
    public ChartLabelAlignment getHorizontalLabelAlignment() {
        return mHorizontalLabelAlignment;
    }

    /**
     * Sets the horizontal alignment of the label within the strip: Near is left, Far is right.
     *
     * @param value The alignment
     */
    public void setHorizontalLabelAlignment(ChartLabelAlignment value) {
        if (mHorizontalLabelAlignment == value) {
            return;
        }
        mHorizontalLabelAlignment = value;
    }

    /**
     * Gets the vertical alignment of the label within the strip.
     *
     * @return The alignment
     */
    public ChartLabelAlignment getVerticalLabelAlignment() {
        return mVerticalLabelAlignment;
    }

    /**
     * Sets the vertical alignment of the label within the strip: Near is top, Far is bottom.
     *
     * @param value The alignment
     */
    public void setVerticalLabelAlignment(ChartLabelAlignment value) {
        if (mVerticalLabelAlignment == value) {
            return;
        }
        mVerticalLabelAlignment = value;
    }

    /**
     * Gets the rotation of the label in degrees.
     *
     * @return The angle
     */
    public float getAngle() {
        return mAngle;
    }

    /**
     * Sets the rotation of the label in degrees, clockwise.
     *
     * @param value The angle
     */
    public void setAngle(float value) {
        if (mAngle == value) {
            return;
        }
        mAngle = value;
    }
}
