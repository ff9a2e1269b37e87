package com.evdevex.charts.enums;

/**
 * Placement of the data-marker labels of a pie or doughnut series.
 */
public enum CircularSeriesDataMarkerPosition {
    /** Inside the slice. */
    Inside,
    /** Outside the circle, next to the slice. */
    Outside,
    /** Outside the circle, lined up in columns left and right of it. */
    OutsideExtended
}
