package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents the data-marker labels of a series: text, background, border, margins, number
 * format, position, offsets and the padding between a label and its point.
 */
public class ChartDataMarkerLabelStyle extends ChartLabelStyle {
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;
    float offsetX;
    float offsetY;
    // Gap in pixels between the point and the label, used when there is no connector line.
    float labelPadding = 5;

    /**
     * Gets the position of the labels relative to their points.
     *
     * @return The position
     */
    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /**
     * Sets the position of the labels relative to their points.
     *
     * @param value The position
     */
    public void setLabelPosition(DataMarkerLabelPosition value) {
        if (labelPosition == value) {
            return;
        }
        labelPosition = value;
    }

    /**
     * Gets the horizontal shift of the labels in pixels.
     *
     * @return The shift
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Sets the horizontal shift of the labels in pixels; positive moves them right.
     *
     * @param value The shift
     */
    public void setOffsetX(float value) {
        if (offsetX == value) {
            return;
        }
        offsetX = value;
    }

    /**
     * Gets the vertical shift of the labels in pixels.
     *
     * @return The shift
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Sets the vertical shift of the labels in pixels; positive moves them down.
     *
     * @param value The shift
     */
    public void setOffsetY(float value) {
        if (offsetY == value) {
            return;
        }
        offsetY = value;
    }

    /**
     * Gets the gap in pixels between a point and its label when there is no connector line.
     *
     * @return The padding
     */
    public float getLabelPadding() {
        return labelPadding;
    }

    /**
     * Sets the gap in pixels between a point and its label when there is no connector line.
     *
     * @param value The padding
     */
    public void setLabelPadding(float value) {
        if (labelPadding == value) {
            return;
        }
        labelPadding = value;
    }

    // The rect of a label of the given size centred on (centerX, centerY).
    RectF getLabelRect(float centerX, float centerY, float width, float height) {
        return new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }

    // Draws the background, then the border, then the text, all centred on (centerX, centerY);
    // the box is the measured label, text plus margins.
    @Override
    void drawLabel(Canvas canvas, String text, float centerX, float centerY) {
        Size size = measureLabel(text);
        drawBackground(canvas, getLabelRect(centerX, centerY, size.mWidth, size.mHeight));
        super.drawLabel(canvas, text, centerX, centerY);
    }
}
