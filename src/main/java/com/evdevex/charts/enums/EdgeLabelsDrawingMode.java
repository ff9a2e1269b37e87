package com.evdevex.charts.enums;

/**
 * How axis labels that would overflow the ends of the axis are handled.
 */
public enum EdgeLabelsDrawingMode {
    /** Labels stay centred on their value and may overflow (the default). */
    Center,
    /** Labels are moved inside the axis ends. */
    Shift,
    /** Labels that overflow are hidden. */
    Hide
}
