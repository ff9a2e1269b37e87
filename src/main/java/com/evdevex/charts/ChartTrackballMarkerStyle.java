package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.utils.ChartShapeUtils;

/**
 * Represents the class that contains the properties to style and present the marker based on the trackball value.
 */
public class ChartTrackballMarkerStyle {
    /**
     * The setters in this class only store values and request no redraw, so changes apply on the
     * next drawMarker call.
     */
    float mStrokeWidth;
    float mWidth = 6;
    float mHeight = 6;
    /**
     * Integer.MAX_VALUE marks the colour as unset, so getFillPaint then keeps whatever colour the
     * paint already holds. The ARGB colour 0x7FFFFFFF therefore cannot be applied as a fill.
     */
    int mColor = Integer.MAX_VALUE;
    DataMarkerType mMarkerType = DataMarkerType.Ellipse;
    // Specifies whether to show trackball markers where user tap/touch the series.
    boolean mShowMarker = true;
    int mStrokeColor = Color.WHITE;
    /**
     * One Paint serves both fill and stroke, and each getter rewrites its style. Use the returned
     * paint before the next getter call.
     */
    Paint mPaint;

    /**
     * Initializes a new instance of ChartTrackballMarkerStyle class.
     */
    public ChartTrackballMarkerStyle() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Return the width applied to stroke the border of the marker shape.
     *
     * @return The stroke width
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Sets the width applied to stroke the border of the marker shape.
     *
     * @param value The stroke width
     */
    public void setStrokeWidth(float value) {
        this.mStrokeWidth = value;
    }

    /**
     * Return the color applied to filling the marker shapes.
     *
     * @return The color
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the color applied to filling the marker shapes.
     *
     * @param value The color
     */
    public void setColor(int value) {
        if (mColor == value) {
            return;
        }
        this.mColor = value;
    }

    /**
     * Return the color applied to stroke the border of the marker shape.
     *
     * @return The color
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Sets the color applied to stroke the border of the marker shape.
     *
     * @param value The color
     */
    public void setStrokeColor(int value) {
        mStrokeColor = value;
    }

    /**
     * Return the Width in pixels of the marker shapes.
     *
     * @return The Width in pixels of the marker shapes
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Sets the Width in pixels of the marker shapes.
     *
     * @param value The Width in pixels of the marker shapes
     */
    public void setWidth(float value) {
        if (mWidth == value) {
            return;
        }
        mWidth = value;
    }

    /**
     * Return the Height in pixels of the marker shapes.
     *
     * @return The Height in pixels of the marker shapes
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * Sets the Height in pixels of the marker shapes.
     *
     * @param value The Height in pixels of the marker shapes
     */
    public void setHeight(float value) {
        if (mHeight == value) {
            return;
        }
        mHeight = value;
    }

    /**
     * Return the marker type of the TrackballLabel pointer.
     *
     * @return The marker type
     */
    public DataMarkerType getMarkerType() {
        return mMarkerType;
    }

    /**
     * Sets the marker type of the TrackballLabel pointer.
     *
     * @param value The marker type
     */
    public void setMarkerType(DataMarkerType value) {
        if (mMarkerType == value) {
            return;
        }
        mMarkerType = value;
    }

    /**
     * Return a value that indicates whether the markers should be visible or not.
     *
     * @return The show marker
     */
    public boolean isShowMarker() {
        return mShowMarker;
    }

    /**
     * Sets a value that indicates whether the markers should be visible or not.
     *
     * @param value The show marker
     */
    public void setShowMarker(boolean value) {
        if (mShowMarker == value) {
            return;
        }
        this.mShowMarker = value;
    }

    /**
     * Draws marker.
     *
     * @param graphics The canvas to draw the marker.
     * @param pointX   Specifies the marker's center X position.
     * @param pointY   Specifies the marker's center Y position.
     */
    void drawMarker(Canvas graphics, float pointX, float pointY) {
        // pointX and pointY are the marker centre, and every shape is sized by mWidth and mHeight
        // around it. With the default 6 x 6, an ellipse spans pointX - 3 to pointX + 3.
        float left, top;

        Path path = new Path();

        // A null mMarkerType throws NullPointerException in this enum switch, and setMarkerType
        // accepts null.
        switch (mMarkerType) {
            case Ellipse:
                left = pointX - (mWidth / 2);
                top = pointY - (mHeight / 2);
                path.addArc(new RectF(left, top, left + mWidth, top + mHeight), 0, 360);
                break;
            case Cross:
                ChartShapeUtils.drawCross(path, pointX, pointY, mWidth, mHeight);
                break;
            case Square:
                float width = mWidth / 2;
                float height = mHeight / 2;
                path.addRect(pointX - width, pointY - height,
                        pointX + width, pointY + height, Path.Direction.CW);
                break;
            case Diamond:
                ChartShapeUtils.drawDiamond(path, pointX, pointY, mWidth, mHeight);
                break;
            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(path, pointX, pointY, mWidth, mHeight);
                break;
            case Pentagon:
                ChartShapeUtils.drawPentagon(path, pointX, pointY, mWidth, mHeight);
                break;
            case Hexagon:
                ChartShapeUtils.drawHexagon(path, pointX, pointY, mWidth, mHeight);
                break;
            case Plus:
                ChartShapeUtils.drawPlus(path, pointX, pointY, mWidth, mHeight);
                break;
            case Triangle:
                ChartShapeUtils.drawTriangle(path, pointX, pointY, mWidth, mHeight);
                break;
            case HorizontalLine:
                // The line types are drawn at once and never build a path. The horizontal line
                // uses the fill paint; the vertical line uses the stroke paint.
                graphics.drawLine(pointX - (mWidth / 2), pointY, pointX + (mWidth / 2), pointY, getFillPaint());
                break;
            case VerticalLine:
                graphics.drawLine(pointX, pointY - (mHeight / 2), pointX, pointY + (mHeight / 2), getStrokePaint());
                break;
        }
        // The line markers were already drawn in the switch, so they are skipped here.
        if (mMarkerType != DataMarkerType.HorizontalLine
                && mMarkerType != DataMarkerType.VerticalLine) {
            graphics.drawPath(path, getFillPaint());
            // The stroke is drawn only for a positive width and after the fill, so the border sits
            // on top. A width of 0 would otherwise draw an Android hairline.
            if (mStrokeWidth > 0)
                graphics.drawPath(path, getStrokePaint());
        }
    }

    Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        // With no colour set, the fill keeps the paint's current colour, which can be the stroke
        // colour from an earlier getStrokePaint call.
        if (mColor != Integer.MAX_VALUE)
            mPaint.setColor(mColor);

        return mPaint;
    }
}
