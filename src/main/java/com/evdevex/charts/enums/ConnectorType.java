package com.evdevex.charts.enums;

/**
 * Shape of the line that connects a pie label to its slice.
 */
public enum ConnectorType {
    /** Straight segments. */
    Line,
    /** A curve. */
    Bezier
}
