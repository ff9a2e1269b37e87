package com.evdevex.charts.enums;

/**
 * Visibility of a series or a strip line.
 */
public enum Visibility {
    /** Drawn and laid out. */
    Visible,
    /** Neither drawn nor laid out. */
    Gone
}
