package com.evdevex.charts.enums;

/**
 * Side of an anchor on which an element such as a tooltip is placed.
 */
public enum ChartElementPosition {
    /** Left of the anchor. */
    Left,
    /** Right of the anchor. */
    Right,
    /** Above the anchor. */
    Top,
    /** Below the anchor. */
    Bottom
}
