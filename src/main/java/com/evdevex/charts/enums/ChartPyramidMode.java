package com.evdevex.charts.enums;

/**
 * How the height of each pyramid band follows its value.
 */
public enum ChartPyramidMode {
    /** The band height is proportional to the value. */
    Linear,
    /** The band area is proportional to the value. */
    Surface
}
