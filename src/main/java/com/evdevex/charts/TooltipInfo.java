package com.evdevex.charts;

import android.graphics.RectF;

/**
 * What a tooltip shows: the series and data point, the anchor position in chart coordinates, the
 * label text and the label rect that the tooltip layout fills in.
 */
class TooltipInfo {
    ChartSeries mSeries;
    int mDataPointIndex;
    ChartDataPoint mChartDataPoint;
    String mLabel;
    float mXPosition;
    float mYPosition;
    // Starts empty and is set in place by the tooltip layout (PieSeries calls set on it).
    RectF mLabelRect = new RectF();
}
