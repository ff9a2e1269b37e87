package com.evdevex.charts.enums;

/**
 * How the trackball lays out its labels.
 */
public enum TrackballLabelDisplayMode {
    /** One label beside each point. */
    FloatAllPoints,
    /** All labels in one box. */
    GroupAllPoints,
    /** Only the label of the point nearest to the touch. */
    NearestPoint
}
