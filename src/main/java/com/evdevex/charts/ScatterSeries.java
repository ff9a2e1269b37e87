package com.evdevex.charts;

/**
 * Base of scatter series, which draw each point as a marker shape; the trackball moves its labels
 * off the point by the marker size.
 */
public abstract class ScatterSeries extends XyDataSeries {

    // The width of the point markers in pixels.
    abstract float getScatterWidth();

    // The height of the point markers in pixels.
    abstract float getScatterHeight();
}
