package com.evdevex.charts;

/**
 * A data-marker label as it is created, passed to {@link OnDataMarkerLabelCreatedListener}: the
 * listener may replace its text, and the series then draws the replaced text.
 */
public class DataMarkerLabel {
    final int mIndex;
    String mLabel;

    DataMarkerLabel(int index, String label) {
        mIndex = index;
        mLabel = label;
    }

    /**
     * Gets the index of the data point the label belongs to.
     *
     * @return The data point index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Gets the label text.
     *
     * @return The label text
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label text that the series draws instead of the created one.
     *
     * @param label The label text
     */
    public void setLabel(String label) {
        if (mLabel == null ? label == null : mLabel.equals(label)) {
            return;
        }
        mLabel = label;
    }
}
