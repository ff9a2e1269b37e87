package com.evdevex.charts.enums;

/**
 * Side of the axis line on which the ticks are drawn.
 */
public enum AxisElementPosition {
    /** Ticks point into the plot area. */
    Inside,
    /** Ticks point away from the plot area (the default). */
    Outside
}
