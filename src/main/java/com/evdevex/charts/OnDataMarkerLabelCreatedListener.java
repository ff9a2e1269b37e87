package com.evdevex.charts;

/**
 * Callback invoked for each data-marker label as it is created, before it is drawn.
 */
public interface OnDataMarkerLabelCreatedListener {
    /**
     * Called with each created label; set its text to change what is drawn.
     *
     * @param label The created label
     */
    void onLabelCreated(DataMarkerLabel label);
}
