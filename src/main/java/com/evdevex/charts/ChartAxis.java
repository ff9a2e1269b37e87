package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Base class of the chart axes: range, interval, labels, zoom, value-to-pixel mapping and the
 * layout of the axis line, ticks and labels.
 */
public abstract class ChartAxis {
    /**
     * A label is wanted about every 80 pixels along the axis.
     */
    private static final float LABEL_SPACING = 80;

    SfChart mSfChart;
    String mName;
    /**
     * Set by the chart during layout.
     */
    Orientation mOrientation = Orientation.Horizontal;
    boolean mOpposedPosition;
    boolean mIsInversed;
    AxisElementPosition tickPosition = AxisElementPosition.Outside;
    boolean mSmallTickRequired;
    float axisLineOffset;
    float mActualPlotOffset;
    /**
     * The plot edge the axis sits on (see arrange): a horizontal axis holds its y relative to the
     * series bounds, a vertical axis its x in chart space.
     */
    RectF mRenderedRect = new RectF();
    /**
     * The axis band in chart space. Along the axis it spans the plot.
     */
    RectF mArrangeRect = new RectF();
    DoubleRange mActualRange = new DoubleRange(0, 1);
    DoubleRange mVisibleRange = new DoubleRange(0, 1);
    double mActualInterval = 1;
    double mVisibleInterval = 1;
    /**
     * 1 shows the whole range; 0.5 shows half of it, starting at mZoomPosition (0 to 1) of the
     * range.
     */
    double mZoomFactor = 1;
    double mZoomPosition = 0;
    final ArrayList<ChartAxisLabel> mVisibleLabels = new ArrayList<ChartAxisLabel>();
    final ArrayList<Double> tickPositions = new ArrayList<Double>();
    ChartLineStyle mLineStyle;
    ChartAxisTickStyle mMajorTickStyle;
    ChartAxisLabelStyle mLabelStyle;
    float labelRotationAngle;
    float labelExtent;
    EdgeLabelsDrawingMode mEdgeLabelsDrawingMode = EdgeLabelsDrawingMode.Center;
    final ArrayList<ChartSeries> mRegisteredSeries = new ArrayList<ChartSeries>();
    int sideBySideSeriesCount;
    boolean mShowTrackballInfo;
    ChartTrackballLabelStyle mTrackballLabelStyle = new ChartTrackballLabelStyle();
    CartesianAxisElementRenderer mAxisElementRenderer;
    final ArrayList<ChartStripLine> mStripLines = new ArrayList<ChartStripLine>();
    /**
     * Horizontal or vertical per mOrientation; created by measure.
     */
    AxisLabelLayout mLabelLayout;
    /**
     * The size the label layout measured; it draws its rows or columns within it.
     */
    Size mLabelsSize;
    /**
     * The perpendicular axes, filled by the chart.
     */
    final ArrayList<ChartAxis> mAssociatedAxes = new ArrayList<ChartAxis>();

    /**
     * Initializes a new instance of the ChartAxis class with a grey 1-pixel line and ticks 8
     * pixels long, dark grey labels of text size 12 and a white on black trackball label.
     */
    public ChartAxis() {
        mLineStyle = new ChartLineStyle();
        mLineStyle.setStrokeColor(Color.GRAY);
        mLineStyle.setStrokeWidth(1);
        mLineStyle.valueChangedListener = this;
        mMajorTickStyle = new ChartAxisTickStyle();
        mMajorTickStyle.setStrokeColor(Color.GRAY);
        mMajorTickStyle.setStrokeWidth(1);
        mMajorTickStyle.setTickSize(8);
        mMajorTickStyle.valueChangedListener = this;
        mLabelStyle = new ChartAxisLabelStyle();
        mLabelStyle.setTextSize(12);
        mLabelStyle.setTextColor(Color.DKGRAY);
        // The trackball label lies over the axis labels, so it has a background.
        mTrackballLabelStyle.mAxis = this;
        mTrackballLabelStyle.setTextColor(Color.WHITE);
        mTrackballLabelStyle.setBackgroundColor(Color.BLACK);
        mAxisElementRenderer = new CartesianAxisElementRenderer(this);
    }

    /**
     * One visible label: its value on the axis and its text. Edge handling may hide it.
     */
    static class ChartAxisLabel {
        double position;
        Object labelContent;
        boolean isVisible = true;

        ChartAxisLabel(double position, Object labelContent) {
            this.position = position;
            this.labelContent = labelContent;
        }
    }

    /**
     * Gets whether the axis is drawn on the opposite side of the plot (right or top).
     *
     * @return The value
     */
    public boolean isOpposedPosition() {
        return mOpposedPosition;
    }

    /**
     * Sets whether the axis is drawn on the opposite side of the plot (right or top).
     *
     * @param value The value
     */
    public void setOpposedPosition(boolean value) {
        if (mOpposedPosition == value) {
            return;
        }
        mOpposedPosition = value;
        layoutAxis();
    }

    /**
     * Gets whether the axis runs from its maximum to its minimum.
     *
     * @return The value
     */
    public boolean isInversed() {
        return mIsInversed;
    }

    /**
     * Sets whether the axis runs from its maximum to its minimum.
     *
     * @param value The value
     */
    public void setInversed(boolean value) {
        if (mIsInversed == value) {
            return;
        }
        mIsInversed = value;
        layoutAxis();
    }

    /**
     * Gets how labels that overflow the axis ends are drawn.
     *
     * @return The value. The default value is EdgeLabelsDrawingMode.Center
     */
    public EdgeLabelsDrawingMode getEdgeLabelsDrawingMode() {
        return mEdgeLabelsDrawingMode;
    }

    /**
     * Sets how labels that overflow the axis ends are drawn: Shift moves them inside, Hide leaves
     * them out.
     *
     * @param value The value
     */
    public void setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode value) {
        if (mEdgeLabelsDrawingMode == value) {
            return;
        }
        mEdgeLabelsDrawingMode = value;
        layoutAxis();
    }

    /**
     * Gets the rotation angle of the labels in degrees.
     *
     * @return The value
     */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /**
     * Sets the rotation angle of the labels in degrees. The axis grows to fit the rotated labels.
     *
     * @param value The value
     */
    public void setLabelRotationAngle(float value) {
        if (labelRotationAngle == value) {
            return;
        }
        labelRotationAngle = value;
        layoutAxis();
    }

    /**
     * Gets whether the ticks are drawn inside or outside the axis line.
     *
     * @return The value. The default value is AxisElementPosition.Outside
     */
    public AxisElementPosition getTickPosition() {
        return tickPosition;
    }

    /**
     * Sets whether the ticks are drawn inside (toward the plot) or outside the axis line.
     *
     * @param value The value
     */
    public void setTickPosition(AxisElementPosition value) {
        if (tickPosition == value) {
            return;
        }
        tickPosition = value;
        layoutAxis();
    }

    /**
     * Gets the share of the range shown, from 0 to 1.
     *
     * @return The value. The default value is 1
     */
    public double getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Sets the share of the range shown. Example: 0.5 shows half of the range.
     *
     * @param value The value, from 0 to 1
     */
    public void setZoomFactor(double value) {
        if (mZoomFactor == value) {
            return;
        }
        mZoomFactor = value;
        layoutAxis();
    }

    /**
     * Gets where the zoomed range starts, as a share of the whole range.
     *
     * @return The value. The default value is 0
     */
    public double getZoomPosition() {
        return mZoomPosition;
    }

    /**
     * Sets where the zoomed range starts, as a share of the whole range. Example: factor 0.5 at
     * position 0.5 shows the second half.
     *
     * @param value The value, from 0 to 1
     */
    public void setZoomPosition(double value) {
        if (mZoomPosition == value) {
            return;
        }
        mZoomPosition = value;
        layoutAxis();
    }

    /**
     * Gets the name of the axis.
     *
     * @return The value
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the axis; a segmented strip line finds its segment axis by this name.
     *
     * @param value The value
     */
    public void setName(String value) {
        mName = value;
    }

    /**
     * Gets whether the trackball shows a label on this axis.
     *
     * @return The value
     */
    public boolean isShowTrackballInfo() {
        return mShowTrackballInfo;
    }

    /**
     * Sets whether the trackball shows a label on this axis.
     *
     * @param value The value
     */
    public void setShowTrackballInfo(boolean value) {
        if (mShowTrackballInfo == value) {
            return;
        }
        mShowTrackballInfo = value;
    }

    /**
     * Gets the style of the trackball label on this axis.
     *
     * @return The value
     */
    public ChartTrackballLabelStyle getTrackballLabelStyle() {
        return mTrackballLabelStyle;
    }

    /**
     * Gets the style of the axis line.
     *
     * @return The value
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Gets the style of the major ticks.
     *
     * @return The value
     */
    public ChartAxisTickStyle getMajorTickStyle() {
        return mMajorTickStyle;
    }

    /**
     * Gets the style of the labels.
     *
     * @return The value
     */
    public ChartAxisLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Adds a strip line to this axis.
     *
     * @param stripLine The strip line
     */
    public void addStripLine(ChartStripLine stripLine) {
        mStripLines.add(stripLine);
        stripLine.mAxis = this;
        stripLine.invalidate();
    }

    /**
     * Gets the strip lines of this axis.
     *
     * @return The value
     */
    public ArrayList<ChartStripLine> getStripLines() {
        return mStripLines;
    }

    ArrayList<ChartAxis> getAssociatedAxes() {
        return mAssociatedAxes;
    }

    /**
     * Asks the chart for a new layout pass after a property change.
     */
    void layoutAxis() {
        if (mSfChart != null) {
            mSfChart.scheduleUpdateArea();
        }
    }

    /**
     * Formatted by the label style's format; without one, whole numbers show no decimals and others up to two.
     * Example: 10 gives "10", 2.5 gives "2.5".
     */
    Object getLabelContent(double value) {
        String format = mLabelStyle.labelFormat != null ? mLabelStyle.labelFormat : "0.##";
        // Adding 0.0 turns -0.0 into 0.0, so no "-0" is shown.
        return new DecimalFormat(format).format(value + 0.0);
    }

    protected abstract void generateVisibleLabels();

    /**
     * The data range of the registered series on this axis, in axis space; 0 to 1 without data.
     */
    DoubleRange calculateActualRange() {
        double start = Double.MAX_VALUE;
        double end = -Double.MAX_VALUE;
        for (ChartSeries series : mRegisteredSeries) {
            if (!(series instanceof CartesianSeries) || series.mDataCount == 0) {
                continue;
            }
            CartesianSeries cartesian = (CartesianSeries) series;
            if (cartesian.getXAxis() == this) {
                start = Math.min(start, cartesian.xAxisMin);
                end = Math.max(end, cartesian.xAxisMax);
            }
            if (cartesian.getYAxis() == this) {
                start = Math.min(start, cartesian.mYRange.mStart);
                end = Math.max(end, cartesian.mYRange.mEnd);
            }
        }
        return start > end ? new DoubleRange(0, 1) : new DoubleRange(start, end);
    }

    /**
     * The nearest of 1, 2 and 5 times a power of ten to one label per 80 pixels. Example: a delta
     * of 30 over 270 pixels wants 3.4 labels, a step of 8.8, which gives 10.
     */
    double calculateNiceInterval(double delta, float length) {
        double rawInterval = delta / Math.max(1, length / LABEL_SPACING);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawInterval)));
        double normalized = rawInterval / magnitude;
        // The bounds are the geometric means of the neighbouring steps, for example sqrt(1 * 2).
        if (normalized < Math.sqrt(2)) {
            return magnitude;
        } else if (normalized < Math.sqrt(10)) {
            return 2 * magnitude;
        } else if (normalized < Math.sqrt(50)) {
            return 5 * magnitude;
        }
        return 10 * magnitude;
    }

    /**
     * Works out the actual and visible ranges and intervals and the visible labels for an axis
     * `length` pixels long. Called first in each layout pass.
     */
    void calculateRange(float length) {
        DoubleRange range = calculateActualRange();
        if (range.mDelta == 0) {
            // A single value gets one unit on each side, for example 5 gives 4 to 6.
            range = new DoubleRange(range.mStart - 1, range.mEnd + 1);
        }
        mActualInterval = calculateNiceInterval(range.mDelta, length);
        if (isYAxisOfSeries()) {
            // Value axes end on labels. Example: -5 to 25 with interval 10 gives -10 to 30.
            range = new DoubleRange(Math.floor(range.mStart / mActualInterval) * mActualInterval,
                    Math.ceil(range.mEnd / mActualInterval) * mActualInterval);
        }
        mActualRange = range;

        double visibleStart = range.mStart + mZoomPosition * range.mDelta;
        mVisibleRange = new DoubleRange(visibleStart, visibleStart + mZoomFactor * range.mDelta);
        mVisibleInterval = mZoomFactor == 1 ? mActualInterval : calculateNiceInterval(mVisibleRange.mDelta, length);

        mVisibleLabels.clear();
        tickPositions.clear();
        generateVisibleLabels();
    }

    private boolean isYAxisOfSeries() {
        for (ChartSeries series : mRegisteredSeries) {
            if (series instanceof CartesianSeries && ((CartesianSeries) series).getYAxis() == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the axis elements and the labels for an axis `length` pixels long and returns the
     * thickness across the axis. Inside ticks lie in the plot, so only outside ones count.
     */
    float measure(float length) {
        boolean horizontal = mOrientation == Orientation.Horizontal;
        if (mLabelLayout == null || (mLabelLayout instanceof HorizontalLabelLayout) != horizontal) {
            mLabelLayout = horizontal ? new HorizontalLabelLayout(this) : new VerticalLabelLayout(this);
        }
        // Each measure reads only the fields it needs, so the length goes in both.
        Size elements = mAxisElementRenderer.measure(new Size(length, length));
        mLabelsSize = mLabelLayout.measure(new Size(length, length));
        float elementsThickness = tickPosition == AxisElementPosition.Inside ? 0 : (horizontal ? elements.mHeight : elements.mWidth);
        return elementsThickness + (horizontal ? mLabelsSize.mHeight : mLabelsSize.mWidth);
    }

    /**
     * Places the axis beside the final series bounds (chart space). The axis line and ticks touch
     * the plot edge (inside ticks overlap the plot) and the labels lie beyond them.
     */
    void arrange(RectF bounds) {
        boolean horizontal = mOrientation == Orientation.Horizontal;
        boolean inside = tickPosition == AxisElementPosition.Inside;
        mActualPlotOffset = 0;
        // Measuring again at the final length keeps the label slots in step with the plot.
        float thickness = measure(horizontal ? bounds.width() : bounds.height());
        Size elements = mAxisElementRenderer.getDesiredSize();
        if (horizontal) {
            float top = mOpposedPosition ? bounds.top - thickness : bounds.bottom;
            mArrangeRect.set(bounds.left, top, bounds.right, top + thickness);
            float edge = mOpposedPosition ? bounds.top : bounds.bottom;
            mAxisElementRenderer.setLeft(bounds.left);
            mAxisElementRenderer.setTop(mOpposedPosition == inside ? edge : edge - elements.mHeight);
            float seriesEdge = mOpposedPosition ? 0 : bounds.height();
            mRenderedRect.set(0, seriesEdge, bounds.width(), seriesEdge);
        } else {
            float left = mOpposedPosition ? bounds.right : bounds.left - thickness;
            mArrangeRect.set(left, bounds.top, left + thickness, bounds.bottom);
            float edge = mOpposedPosition ? bounds.right : bounds.left;
            mAxisElementRenderer.setLeft(mOpposedPosition != inside ? edge : edge - elements.mWidth);
            mAxisElementRenderer.setTop(bounds.top);
            mRenderedRect.set(edge, 0, edge, bounds.height());
        }
    }

    /**
     * Draws the axis line, ticks and labels in chart space at the places arrange gave them.
     */
    void onDraw(Canvas canvas) {
        // Nothing is measured before the first layout pass.
        if (mLabelLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(mAxisElementRenderer.getLeft(), mAxisElementRenderer.getTop());
        mAxisElementRenderer.onDraw(canvas, mAxisElementRenderer.getDesiredSize());
        canvas.restore();

        // The labels take the outer side of the band.
        boolean horizontal = mOrientation == Orientation.Horizontal;
        float left = mArrangeRect.left;
        float top = mArrangeRect.top;
        if (horizontal && !mOpposedPosition) {
            top = mArrangeRect.bottom - mLabelsSize.mHeight;
        } else if (!horizontal && mOpposedPosition) {
            left = mArrangeRect.right - mLabelsSize.mWidth;
        }
        canvas.save();
        canvas.translate(left, top);
        mLabelLayout.onDraw(canvas, mLabelsSize);
        canvas.restore();
    }

    /**
     * The position of an axis-space value within the visible range: 0 at its start, 1 at its end
     * (the other way round when inversed).
     */
    float valueToCoefficient(double value) {
        double coefficient = (value - mVisibleRange.mStart) / mVisibleRange.mDelta;
        return (float) (mIsInversed ? 1 - coefficient : coefficient);
    }

    /**
     * The series-space pixel of a value: from the left on a horizontal axis, from the top on a
     * vertical one. NaN stays NaN.
     */
    float valueToPoint(double value) {
        float coefficient = valueToCoefficient(value);
        if (mOrientation == Orientation.Horizontal) {
            return mActualPlotOffset + coefficient * mArrangeRect.width();
        }
        return mActualPlotOffset + (1 - coefficient) * mArrangeRect.height();
    }
}
