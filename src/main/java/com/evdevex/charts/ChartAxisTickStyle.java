package com.evdevex.charts;

/**
 * Represents the ticks of an axis: their stroke and their length. The default length is 8 px.
 */
public class ChartAxisTickStyle extends ChartLineStyle {
    // Tick length in pixels, across the axis.
    float size = 8;

    /**
     * Gets the length of the ticks in pixels.
     *
     * @return The tick length
     */
    public float getTickSize() {
        return size;
    }

    /**
     * Sets the length of the ticks in pixels.
     *
     * @param value The tick length
     */
    public void setTickSize(float value) {
        if (size == value) {
            return;
        }
        size = value;
        onValueChanged();
    }
}
