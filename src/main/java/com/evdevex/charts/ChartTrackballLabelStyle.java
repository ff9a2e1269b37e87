package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.Rect;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.Orientation;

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
    // The axis whose trackball label this style draws, set by the axis; null for point labels.
    ChartAxis mAxis;
    private Size mLabelSize = new Size(0, 0);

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
     * Sets the alignment of the axis trackball label about the trackball position: Center centres
     * the label on it; Near puts the label left of it (above it on a vertical axis) and Far right
     * of it (below it).
     *
     * @param value The alignment
     */
    public void setLabelAlignment(ChartLabelAlignment value) {
        if (mLabelAlignment == value) {
            return;
        }
        mLabelAlignment = value;
    }

    // The size of the text plus the margins, kept for updateLabelAlignment: the trackball measures
    // an axis label just before it aligns it. Example: 40 x 16 text with margins of 5 gives 50 x 26.
    @Override
    Size measureLabel(String text) {
        mLabelSize = super.measureLabel(text);
        return mLabelSize;
    }

    // The centre of an axis trackball label at the trackball position (x, y), the label last
    // measured: Center keeps it centred on the position; along a horizontal axis Near puts the
    // label's right edge at x and Far its left edge, along a vertical axis Near puts its bottom
    // edge at y and Far its top edge, so the pointer sits in the label's corner. Example: a 50 px
    // wide label at x 200 is centred at 175 for Near.
    PointF updateLabelAlignment(float x, float y) {
        if (mAxis == null || mLabelAlignment == ChartLabelAlignment.Center) {
            return new PointF(x, y);
        }
        float sign = mLabelAlignment == ChartLabelAlignment.Near ? -1 : 1;
        if (mAxis.mOrientation == Orientation.Horizontal) {
            return new PointF(x + sign * mLabelSize.mWidth / 2, y);
        }
        return new PointF(x, y + sign * mLabelSize.mHeight / 2);
    }
}
