package com.evdevex.charts;

/**
 * Represents the text, background and border of axis labels.
 */
public class ChartAxisLabelStyle extends ChartLabelStyle {
}
