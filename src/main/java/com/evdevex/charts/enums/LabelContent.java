package com.evdevex.charts.enums;

/**
 * What a data-marker label shows.
 */
public enum LabelContent {
    /** The y value of the point. */
    YValue,
    /** The y value as a percentage of the series total. */
    Percentage,
    /** The x value of the point. */
    XValue
}
