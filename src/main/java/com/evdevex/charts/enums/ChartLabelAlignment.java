package com.evdevex.charts.enums;

/**
 * Alignment of a label along one direction.
 */
public enum ChartLabelAlignment {
    /** Towards the start (left or top). */
    Near,
    /** Centred. */
    Center,
    /** Towards the end (right or bottom). */
    Far
}
