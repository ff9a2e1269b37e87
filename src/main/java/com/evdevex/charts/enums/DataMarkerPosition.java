package com.evdevex.charts.enums;

/**
 * Position of a data marker on a column.
 */
public enum DataMarkerPosition {
    /** At the value end of the column. */
    Top,
    /** At the base of the column. */
    Bottom,
    /** At the middle of the column. */
    Center
}
