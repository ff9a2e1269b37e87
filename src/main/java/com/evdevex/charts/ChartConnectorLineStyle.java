package com.evdevex.charts;

/**
 * Represents the line that connects a data point to its data-marker label: its stroke, its length
 * and its angle. With the default length 0 no connector is drawn and the label padding applies.
 */
public class ChartConnectorLineStyle extends ChartLineStyle {
    // Length in pixels; 0 draws no connector.
    float connectorHeight;
    // Degrees counter-clockwise from the positive x axis: 90 points the connector straight up,
    // 0 to the right.
    float connectorRotationAngle = 90;

    /**
     * Gets the length of the connector line in pixels.
     *
     * @return The length
     */
    public float getConnectorHeight() {
        return connectorHeight;
    }

    /**
     * Sets the length of the connector line in pixels; 0 draws no connector.
     *
     * @param value The length
     */
    public void setConnectorHeight(float value) {
        if (connectorHeight == value) {
            return;
        }
        connectorHeight = value;
    }

    /**
     * Gets the angle of the connector line in degrees (90 points up).
     *
     * @return The angle
     */
    public float getConnectorRotationAngle() {
        return connectorRotationAngle;
    }

    /**
     * Sets the angle of the connector line in degrees, counter-clockwise from the positive x axis.
     *
     * @param value The angle
     */
    public void setConnectorRotationAngle(float value) {
        if (connectorRotationAngle == value) {
            return;
        }
        connectorRotationAngle = value;
    }
}
