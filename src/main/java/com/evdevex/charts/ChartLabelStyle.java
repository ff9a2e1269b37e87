package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Common base of the label styles: text, background and border paints, the margins between the
 * text and the border, and the number format of the label. Defaults: black 12 px text, no
 * background, no border, margins of 3 px and no format.
 */
class ChartLabelStyle {
    final Paint mTextPaint;
    final Paint mBackgroundPaint;
    final Paint mStrokePaint;
    float marginLeft = 3;
    float marginTop = 3;
    float marginRight = 3;
    float marginBottom = 3;
    // A DecimalFormat pattern, or null for the plain value.
    String labelFormat;

    ChartLabelStyle() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(12);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setStrokeWidth(1);
    }

    // Copies every value; the paints are new objects, so changing a copy leaves the source as it
    // is.
    ChartLabelStyle(ChartLabelStyle source) {
        mTextPaint = new Paint(source.mTextPaint);
        mBackgroundPaint = new Paint(source.mBackgroundPaint);
        mStrokePaint = new Paint(source.mStrokePaint);
        marginLeft = source.marginLeft;
        marginTop = source.marginTop;
        marginRight = source.marginRight;
        marginBottom = source.marginBottom;
        labelFormat = source.labelFormat;
    }

    /**
     * Gets the text size in pixels.
     *
     * @return The text size
     */
    public float getTextSize() {
        return mTextPaint.getTextSize();
    }

    /**
     * Sets the text size in pixels.
     *
     * @param value The text size
     */
    public void setTextSize(float value) {
        if (mTextPaint.getTextSize() == value) {
            return;
        }
        mTextPaint.setTextSize(value);
    }

    /**
     * Gets the text colour.
     *
     * @return The colour
     */
    public int getTextColor() {
        return mTextPaint.getColor();
    }

    /**
     * Sets the text colour.
     *
     * @param value The colour
     */
    public void setTextColor(int value) {
        if (mTextPaint.getColor() == value) {
            return;
        }
        mTextPaint.setColor(value);
    }

    /**
     * Gets the background colour.
     *
     * @return The colour
     */
    public int getBackgroundColor() {
        return mBackgroundPaint.getColor();
    }

    /**
     * Sets the background colour; transparent draws no background.
     *
     * @param value The colour
     */
    public void setBackgroundColor(int value) {
        if (mBackgroundPaint.getColor() == value) {
            return;
        }
        mBackgroundPaint.setColor(value);
    }

    /**
     * Gets the border colour.
     *
     * @return The colour
     */
    public int getStrokeColor() {
        return mStrokePaint.getColor();
    }

    /**
     * Sets the border colour; transparent draws no border.
     *
     * @param value The colour
     */
    public void setStrokeColor(int value) {
        if (mStrokePaint.getColor() == value) {
            return;
        }
        mStrokePaint.setColor(value);
    }

    /**
     * Gets the border width in pixels.
     *
     * @return The width
     */
    public float getStrokeWidth() {
        return mStrokePaint.getStrokeWidth();
    }

    /**
     * Sets the border width in pixels; 0 draws no border.
     *
     * @param value The width
     */
    public void setStrokeWidth(float value) {
        if (mStrokePaint.getStrokeWidth() == value) {
            return;
        }
        mStrokePaint.setStrokeWidth(value);
    }

    /**
     * Gets the space in pixels between the text and the left border.
     *
     * @return The margin
     */
    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * Sets the space in pixels between the text and the left border.
     *
     * @param value The margin
     */
    public void setMarginLeft(float value) {
        if (marginLeft == value) {
            return;
        }
        marginLeft = value;
    }

    /**
     * Gets the space in pixels between the text and the top border.
     *
     * @return The margin
     */
    public float getMarginTop() {
        return marginTop;
    }

    /**
     * Sets the space in pixels between the text and the top border.
     *
     * @param value The margin
     */
    public void setMarginTop(float value) {
        if (marginTop == value) {
            return;
        }
        marginTop = value;
    }

    /**
     * Gets the space in pixels between the text and the right border.
     *
     * @return The margin
     */
    public float getMarginRight() {
        return marginRight;
    }

    /**
     * Sets the space in pixels between the text and the right border.
     *
     * @param value The margin
     */
    public void setMarginRight(float value) {
        if (marginRight == value) {
            return;
        }
        marginRight = value;
    }

    /**
     * Gets the space in pixels between the text and the bottom border.
     *
     * @return The margin
     */
    public float getMarginBottom() {
        return marginBottom;
    }

    /**
     * Sets the space in pixels between the text and the bottom border.
     *
     * @param value The margin
     */
    public void setMarginBottom(float value) {
        if (marginBottom == value) {
            return;
        }
        marginBottom = value;
    }

    /**
     * Gets the number format of the label values.
     *
     * @return A DecimalFormat pattern, or null
     */
    public String getLabelFormat() {
        return labelFormat;
    }

    /**
     * Sets the number format of the label values, a DecimalFormat pattern such as "#.##" (3.14159
     * shows as "3.14"); null shows the plain value.
     *
     * @param value The pattern, or null
     */
    public void setLabelFormat(String value) {
        if (labelFormat == null ? value == null : labelFormat.equals(value)) {
            return;
        }
        labelFormat = value;
    }

    Paint getTextPaint() {
        return mTextPaint;
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    Paint getStrokePaint() {
        return mStrokePaint;
    }

    // Width from measureText, height from the font's ascent to its descent, so every text of one
    // size has the same height.
    Size measureText(String text) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        return new Size(mTextPaint.measureText(text), metrics.descent - metrics.ascent);
    }

    // The text size plus the margins. Example: 40 x 16 text with margins of 3 gives 46 x 22.
    Size measureLabel(String text) {
        Size size = measureText(text);
        size.mWidth += marginLeft + marginRight;
        size.mHeight += marginTop + marginBottom;
        return size;
    }

    // True when a background or a border would show.
    boolean canDraw() {
        return Color.alpha(mBackgroundPaint.getColor()) > 0
                || (Color.alpha(mStrokePaint.getColor()) > 0 && mStrokePaint.getStrokeWidth() > 0);
    }

    // Draws the background rect, then the border when it has a width.
    void drawBackground(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, mBackgroundPaint);
        if (mStrokePaint.getStrokeWidth() > 0) {
            canvas.drawRect(rect, mStrokePaint);
        }
    }

    // Draws the text centred on (centerX, centerY): the baseline lies half the font height below
    // the centre, less the descent.
    void drawLabel(Canvas canvas, String text, float centerX, float centerY) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(text, centerX - mTextPaint.measureText(text) / 2,
                centerY - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }
}
