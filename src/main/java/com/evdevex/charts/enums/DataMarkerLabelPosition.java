package com.evdevex.charts.enums;

/**
 * Placement of a data-marker label relative to its point or segment.
 */
public enum DataMarkerLabelPosition {
    /** Placed by the series and kept inside the series area (the default). */
    Auto,
    /** Inside the segment, towards its base. */
    Inner,
    /** Outside the segment, beyond its end. */
    Outer,
    /** Centred on the point. */
    Center
}
