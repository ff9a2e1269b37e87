package com.evdevex.charts.enums;

/**
 * Shape of a marker.
 */
public enum DataMarkerType {
    /** An ellipse. */
    Ellipse,
    /** Two diagonal lines. */
    Cross,
    /** A rectangle. */
    Square,
    /** A rhombus. */
    Diamond,
    /** A triangle pointing down. */
    InvertedTriangle,
    /** A regular pentagon. */
    Pentagon,
    /** A regular hexagon. */
    Hexagon,
    /** A horizontal and a vertical line. */
    Plus,
    /** A triangle pointing up. */
    Triangle,
    /** A horizontal line. */
    HorizontalLine,
    /** A vertical line. */
    VerticalLine
}
