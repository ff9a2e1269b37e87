package com.evdevex.charts;

import android.graphics.Paint;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;

/**
 * Represents the data markers of a series: the marker shape drawn at each point, the label showing its value,
 * and the connector line between the two. Get it from the series with getDataMarker().
 */
public class ChartDataMarker {
    /**
     * The series that owns this data marker, set by the series when it creates it; null until then.
     */
    ChartSeries mSeries;
    boolean showMarker;
    boolean showLabel;
    /**
     * While true, marker, connector and label background follow the series colour (or the palette colour of
     * each point).
     */
    boolean mUseSeriesPalette = true;
    float markerWidth = 5;
    float markerHeight = 5;
    DataMarkerType markerType = DataMarkerType.Ellipse;
    Paint markerFillPaint;
    Paint markerStrokePaint;
    ChartConnectorLineStyle connectorLineStyle = new ChartConnectorLineStyle();
    ChartDataMarkerLabelStyle labelStyle = new ChartDataMarkerLabelStyle();
    LabelContent labelContent = LabelContent.YValue;

    /**
     * Initializes a new instance of the ChartDataMarker class.
     */
    public ChartDataMarker() {
        markerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerStrokePaint.setStrokeWidth(1);
    }

    /**
     * Returns whether a marker is drawn at each data point. The default value is false.
     */
    public boolean isShowMarker() {
        return showMarker;
    }

    /**
     * Sets whether a marker is drawn at each data point.
     *
     * @param value True to draw the markers
     */
    public void setShowMarker(boolean value) {
        if (showMarker == value)
            return;
        showMarker = value;
        invalidate();
    }

    /**
     * Returns whether a label is drawn for each data point. The default value is false.
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * Sets whether a label is drawn for each data point.
     *
     * @param value True to draw the labels
     */
    public void setShowLabel(boolean value) {
        if (showLabel == value)
            return;
        showLabel = value;
        invalidate();
    }

    /**
     * Returns the width of the marker shape in pixels. The default value is 5.
     */
    public float getMarkerWidth() {
        return markerWidth;
    }

    /**
     * Sets the width of the marker shape in pixels.
     *
     * @param value The width in pixels
     */
    public void setMarkerWidth(float value) {
        if (markerWidth == value)
            return;
        markerWidth = value;
        invalidate();
    }

    /**
     * Returns the height of the marker shape in pixels. The default value is 5.
     */
    public float getMarkerHeight() {
        return markerHeight;
    }

    /**
     * Sets the height of the marker shape in pixels.
     *
     * @param value The height in pixels
     */
    public void setMarkerHeight(float value) {
        if (markerHeight == value)
            return;
        markerHeight = value;
        invalidate();
    }

    /**
     * Returns the shape of the marker. The default value is Ellipse.
     */
    public DataMarkerType getMarkerType() {
        return markerType;
    }

    /**
     * Sets the shape of the marker.
     *
     * @param value The marker shape
     */
    public void setMarkerType(DataMarkerType value) {
        if (markerType == value)
            return;
        markerType = value;
        invalidate();
    }

    /**
     * Returns whether markers, connectors and label backgrounds take the series colour. The default value is true.
     */
    public boolean isUseSeriesPalette() {
        return mUseSeriesPalette;
    }

    /**
     * Sets whether markers, connectors and label backgrounds take the series colour. Set it to false to use the
     * marker colours and the connector line style's own stroke colour.
     *
     * @param value True to use the series colour
     */
    public void setUseSeriesPalette(boolean value) {
        if (mUseSeriesPalette == value)
            return;
        mUseSeriesPalette = value;
        invalidate();
    }

    /**
     * Returns what the labels show. The default value is YValue.
     */
    public LabelContent getLabelContent() {
        return labelContent;
    }

    /**
     * Sets what the labels show: the y value, or the y value as a percentage of the series total.
     *
     * @param value The label content
     */
    public void setLabelContent(LabelContent value) {
        if (labelContent == value)
            return;
        labelContent = value;
        invalidate();
    }

    /**
     * Returns the colour that fills the marker shape.
     */
    public int getMarkerColor() {
        return markerFillPaint.getColor();
    }

    /**
     * Sets the colour that fills the marker shape.
     *
     * @param value The colour
     */
    public void setMarkerColor(int value) {
        if (markerFillPaint.getColor() == value)
            return;
        markerFillPaint.setColor(value);
        invalidate();
    }

    /**
     * Returns the colour of the marker's border.
     */
    public int getMarkerStrokeColor() {
        return markerStrokePaint.getColor();
    }

    /**
     * Sets the colour of the marker's border.
     *
     * @param value The colour
     */
    public void setMarkerStrokeColor(int value) {
        if (markerStrokePaint.getColor() == value)
            return;
        markerStrokePaint.setColor(value);
        invalidate();
    }

    /**
     * Returns the width of the marker's border in pixels. The default value is 1.
     */
    public float getMarkerStrokeWidth() {
        return markerStrokePaint.getStrokeWidth();
    }

    /**
     * Sets the width of the marker's border in pixels.
     *
     * @param value The width in pixels
     */
    public void setMarkerStrokeWidth(float value) {
        if (markerStrokePaint.getStrokeWidth() == value)
            return;
        markerStrokePaint.setStrokeWidth(value);
        invalidate();
    }

    /**
     * Returns the style of the connector line drawn from each marker to its label.
     */
    public ChartConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    /**
     * Returns the style of the labels: position, padding, offsets, format, text and background.
     */
    public ChartDataMarkerLabelStyle getLabelStyle() {
        return labelStyle;
    }

    /**
     * Redraws the markers and labels of the owning series; does nothing before the series is added to a chart.
     */
    void invalidate() {
        if (mSeries != null && mSeries.mDataMarkerRenderer != null)
            mSeries.mDataMarkerRenderer.getView().invalidate();
    }
}
