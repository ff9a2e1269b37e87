package com.evdevex.charts;

/**
 * Base class of the series that share out a whole among their points (pie, doughnut, funnel,
 * pyramid): no axes, one segment per point, each in its own palette colour.
 */
public abstract class AccumulationSeries extends ChartSeries {
    // The index of the segment drawn moved out, -1 for none.
    int mExplodeIndex = -1;
    boolean mExplodeAll;

    /**
     * Gets the index of the point whose segment is moved out, -1 for none.
     *
     * @return The index
     */
    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    /**
     * Sets the index of the point whose segment is moved out; -1 moves none.
     *
     * @param index The index
     */
    public void setExplodeIndex(int index) {
        if (mExplodeIndex == index) {
            return;
        }
        mExplodeIndex = index;
        updateArea();
    }

    /**
     * Gets whether every segment is moved out. The default value is false.
     *
     * @return boolean
     */
    public boolean isExplodeAll() {
        return mExplodeAll;
    }

    /**
     * Sets whether every segment is moved out.
     *
     * @param value True to move every segment out
     */
    public void setExplodeAll(boolean value) {
        if (mExplodeAll == value) {
            return;
        }
        mExplodeAll = value;
        updateArea();
    }

    double[] getYValues() {
        return mChartDataManager != null ? mChartDataManager.yValues : null;
    }

    // Gives a segment the palette colour of its position.
    void updateColor(ChartSegment segment) {
        segment.setColor(getSeriesColor(mChartSegments.indexOf(segment)));
    }
}
