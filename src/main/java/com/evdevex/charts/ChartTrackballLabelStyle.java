package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.Rect;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * Represents the trackball labels, of the points and of the axes: text, background, border,
 * margins, number format and alignment. Unless a colour is set, the trackball draws each point's
 * label background in the series colour.
 */
public class ChartTrackballLabelStyle extends ChartLabelStyle {
    // Set by setTextColor and setBackgroundColor; false keeps the series colour in the trackball.
    boolean isTextColorUpdated;
    boolean isBackgroundColorUpdated;
    ChartLabelAlignment mLabelAlignment = ChartLabelAlignment.Center;
    // Scratch rect for the text bounds of grouped labels.
    Rect rect = new Rect();

    /**
     * Initializes a new instance of the ChartTrackballLabelStyle class.
     */
    public ChartTrackballLabelStyle() {
    }

    // Each trackball label gets its own copy, so recolouring it leaves the source untouched.
    ChartTrackballLabelStyle(ChartTrackballLabelStyle source) {
        super(source);
        isTextColorUpdated = source.isTextColorUpdated;
        isBackgroundColorUpdated = source.isBackgroundColorUpdated;
        mLabelAlignment = source.mLabelAlignment;
    }

    /**
     * Sets the text colour, used instead of the series colour.
     *
     * @param value The colour
     */
    @Override
    public void setTextColor(int value) {
        isTextColorUpdated = true;
        super.setTextColor(value);
    }

    /**
     * Sets the background colour, used instead of the series colour.
     *
     * @param value The colour
     */
    @Override
    public void setBackgroundColor(int value) {
        isBackgroundColorUpdated = true;
        super.setBackgroundColor(value);
    }

    /**
     * Gets the alignment of the axis trackball label about the trackball position.
     *
     * @return The alignment
     */
    public ChartLabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    /**
     * Sets the alignment of the axis trackball label about the trackball position: the pointer is
     * centred for Center and sits at the start (Near) or end (Far) side of the position.
     *
     * @param value The alignment
     */
    public void setLabelAlignment(ChartLabelAlignment value) {
        if (mLabelAlignment == value) {
            return;
        }
        mLabelAlignment = value;
    }

    // The trackball adds the margins itself, so a trackball label measures its text only.
    // Example: 40 x 16 text with margins of 5 becomes a 50 x 26 rect in the trackball.
    @Override
    Size measureLabel(String text) {
        return measureText(text);
    }

    // The label centre for an axis trackball label at (x, y). The label stays centred on the
    // position for every alignment: neither the label size nor the axis orientation is known here,
    // and the trackball draws the alignment through the shape of the pointer.
    PointF updateLabelAlignment(float x, float y) {
        return new PointF(x, y);
    }
}
