package com.evdevex.charts.enums;

/**
 * Orientation of an axis.
 */
public enum Orientation {
    /** Along the x direction of the view. */
    Horizontal,
    /** Along the y direction of the view. */
    Vertical
}
