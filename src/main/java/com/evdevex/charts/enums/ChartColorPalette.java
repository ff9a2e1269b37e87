package com.evdevex.charts.enums;

/**
 * Named colour palettes for series.
 */
public enum ChartColorPalette {
    /** The Metro colours (the default palette). */
    Metro
}
