package com.evdevex.charts;

/**
 * Base of stacked series, whose points sit on the points of the series stacked below them.
 */
public abstract class StackingSeriesBase extends XyDataSeries {
    // The top and the base of each point's part of the stack, in y values.
    double[] topValues;
    double[] bottomValues;
}
