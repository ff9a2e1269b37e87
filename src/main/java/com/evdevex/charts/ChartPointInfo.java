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
    // The side of the point the label lies on. Top by default: the float layout keeps a column's
    // label above its point, and a range box above the high value points down at it.
    RectAlignment mAlignment = RectAlignment.Top;
    int mColor;
    String mLabel;
    ChartTrackballLabelStyle mLabelStyle;
    RectF mLabelRect;

    ChartPointInfo() {
    }

    // A copy with its own label rect, to draw without changing the label.
    ChartPointInfo(ChartPointInfo source) {
        mSeries = source.mSeries;
        mDataPointIndex = source.mDataPointIndex;
        mChartDataPoint = source.mChartDataPoint;
        mXPosition = source.mXPosition;
        mYPosition = source.mYPosition;
        mMarkerXPos = source.mMarkerXPos;
        mMarkerYPos = source.mMarkerYPos;
        mAlignment = source.mAlignment;
        mColor = source.mColor;
        mLabel = source.mLabel;
        mLabelStyle = source.mLabelStyle;
        mLabelRect = new RectF(source.mLabelRect);
    }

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
