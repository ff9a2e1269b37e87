package com.evdevex.charts;

import android.graphics.RectF;

/**
 * One trackball label: the series and data point, the marker and label positions, the label
 * text, rect and style, and the colour of the point.
 */
public class ChartPointInfo implements Comparable<ChartPointInfo> {
    ChartSeries mSeries;
    int mDataPointIndex;
    ChartDataPoint mChartDataPoint;
    float mXPosition;
    float mYPosition;
    float mMarkerXPos;
    float mMarkerYPos;
    RectAlignment mAlignment;
    int mColor;
    String mLabel;
    ChartTrackballLabelStyle mLabelStyle;
    RectF mLabelRect;

    /**
     * Gets the series of the point.
     *
     * @return The series
     */
    public ChartSeries getSeries() {
        return mSeries;
    }

    /**
     * Gets the index of the point in the series' data.
     *
     * @return The data point index
     */
    public int getDataPointIndex() {
        return mDataPointIndex;
    }

    /**
     * Gets the label text.
     *
     * @return The label text
     */
    public String getLabel() {
        return mLabel;
    }

    // A label without text is neither drawn nor measured.
    boolean isVisible() {
        return mLabel != null;
    }

    /**
     * Orders labels from top to bottom by their y position, then from left to right.
     *
     * @param other The label to compare with
     * @return A negative number when this label comes first, 0 when both share a position
     */
    @Override
    public int compareTo(ChartPointInfo other) {
        int result = Float.compare(mYPosition, other.mYPosition);
        return result != 0 ? result : Float.compare(mXPosition, other.mXPosition);
    }
}
