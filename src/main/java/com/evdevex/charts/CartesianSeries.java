package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the series plotted against an x and a y axis. Data x values map through the x
 * axis and y values through the y axis; a transposed series draws x vertically and y horizontally.
 */
public abstract class CartesianSeries extends ChartSeries {
    // The outline colour of the segments; 0 (transparent) draws no outline.
    int strokeColor;
    // Integer.MAX_VALUE means no colour is set, so the palette colour applies.
    int mColor = Integer.MAX_VALUE;
    float mStrokeWidth = 2;
    boolean mIsTransposed;
    // The user's axes; null means the chart's primary (x) and secondary (y) axis.
    ChartAxis mXAxis;
    ChartAxis mYAxis;
    // The data bounds, widened by each segment as it takes its data.
    double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
    DoubleRange mYRange;
    // Offsets of this series' part of a slot from the x value, set when segments are created.
    DoubleRange sbsInfo;
    // This series' slot among the side-by-side series of its x axis, set by the chart.
    int sideBySideIndex;

    /**
     * Gets the colour of the series; Integer.MAX_VALUE while the palette colour applies.
     *
     * @return The colour
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the colour of the series, in place of its palette colour.
     *
     * @param color The colour
     */
    public void setColor(int color) {
        if (mColor == color) {
            return;
        }
        mColor = color;
        onColorChanged();
    }

    /**
     * Gets the width of the lines and outlines of the series. The default value is 2.
     *
     * @return The width in pixels
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Sets the width of the lines and outlines of the series.
     *
     * @param width The width in pixels
     */
    public void setStrokeWidth(float width) {
        if (mStrokeWidth == width) {
            return;
        }
        mStrokeWidth = width;
        onColorChanged();
    }

    /**
     * Gets whether the series draws its x values vertically and its y values horizontally. The
     * default value is false.
     *
     * @return boolean
     */
    public boolean isTransposed() {
        return mIsTransposed;
    }

    /**
     * Sets whether the series draws its x values vertically and its y values horizontally, as
     * bars instead of columns.
     *
     * @param value True to transpose
     */
    public void setTransposed(boolean value) {
        if (mIsTransposed == value) {
            return;
        }
        mIsTransposed = value;
        updateArea();
    }

    /**
     * Gets the axis of the x values: the one set, or the chart's primary axis.
     *
     * @return The axis
     */
    public ChartAxis getXAxis() {
        if (mXAxis == null && mArea != null) {
            return mArea.getPrimaryAxis();
        }
        return mXAxis;
    }

    /**
     * Sets the axis of the x values; null plots them on the chart's primary axis.
     *
     * @param axis The axis
     */
    public void setXAxis(ChartAxis axis) {
        if (mXAxis == axis) {
            return;
        }
        mXAxis = axis;
        updateArea();
    }

    /**
     * Gets the axis of the y values: the one set, or the chart's secondary axis.
     *
     * @return The axis
     */
    public ChartAxis getYAxis() {
        if (mYAxis == null && mArea != null) {
            return mArea.getSecondaryAxis();
        }
        return mYAxis;
    }

    /**
     * Sets the axis of the y values; null plots them on the chart's secondary axis.
     *
     * @param axis The axis
     */
    public void setYAxis(ChartAxis axis) {
        if (mYAxis == axis) {
            return;
        }
        mYAxis = axis;
        updateArea();
    }

    // The axis that maps the data's x values, drawn vertically when transposed.
    ChartAxis getActualXAxis() {
        return getXAxis();
    }

    // The axis that maps the data's y values, drawn horizontally when transposed.
    ChartAxis getActualYAxis() {
        return getYAxis();
    }

    @Override
    boolean isActualTransposed() {
        return mIsTransposed;
    }

    // True when the x values are not numbers, so each point's index is its x value.
    boolean isIndexed() {
        return mChartDataManager != null && mChartDataManager.isIndexed;
    }

    // The series-coordinate horizontal pixel of the point (x, y).
    float transformToVisibleX(double x, double y) {
        return mIsTransposed ? getYAxis().valueToPoint(y) : getXAxis().valueToPoint(x);
    }

    // The series-coordinate vertical pixel of the point (x, y).
    float transformToVisibleY(double x, double y) {
        return mIsTransposed ? getXAxis().valueToPoint(x) : getYAxis().valueToPoint(y);
    }

    /*
     * The data bounds start empty so that the segments widen them, and the y range is taken
     * after all segments are created.
     */
    @Override
    void createSegmentsAndRange() {
        xAxisMin = yAxisMin = Double.MAX_VALUE;
        xAxisMax = yAxisMax = -Double.MAX_VALUE;
        super.createSegmentsAndRange();
        updateRange();
    }

    void updateRange() {
        mYRange = new DoubleRange(yAxisMin, yAxisMax);
    }

    // The gap left between side-by-side segments, as a fraction of their slot.
    double getActualSpacing() {
        return 0;
    }

    /*
     * The offsets of this series' part of a slot from its x value. The slot of one x unit (the
     * smallest gap between x values, 1 when indexed) runs from -0.5 to 0.5 and is split evenly
     * among the side-by-side series of the x axis; each part then loses the spacing, half at each
     * side. One series with spacing 0.2 gives -0.4 to 0.4; the second of two gives 0.05 to 0.45.
     */
    DoubleRange getSideBySideInfo() {
        int count = Math.max(1, getXAxis().sideBySideSeriesCount);
        double slot = 1.0 / count;
        double inset = slot * getActualSpacing() / 2;
        double start = -0.5 + sideBySideIndex * slot + inset;
        double end = -0.5 + (sideBySideIndex + 1) * slot - inset;
        double unit = getMinXDelta();
        return new DoubleRange(start * unit, end * unit);
    }

    // The smallest gap between two different x values; 1 when indexed or with a single x value.
    private double getMinXDelta() {
        double[] xValues = getXValues();
        if (isIndexed() || xValues == null) {
            return 1;
        }
        double[] sorted = Arrays.copyOf(xValues, mDataCount);
        Arrays.sort(sorted);
        double delta = Double.MAX_VALUE;
        for (int i = 1; i < sorted.length; i++) {
            if (sorted[i] > sorted[i - 1]) {
                delta = Math.min(delta, sorted[i] - sorted[i - 1]);
            }
        }
        return delta == Double.MAX_VALUE ? 1 : delta;
    }

    @Override
    int getSeriesColor(int index) {
        return mColor != Integer.MAX_VALUE ? mColor : mColorModel.getColorByIndex(mSeriesIndex);
    }

    // Besides the colours, the segments take the series' stroke colour and width.
    @Override
    void styleSegments() {
        super.styleSegments();
        for (ChartSegment segment : mChartSegments) {
            segment.mStrokeColor = strokeColor;
            segment.mStrokeWidth = mStrokeWidth;
        }
    }

    /*
     * Anchors the tooltip at the point (the middle of its slot for side-by-side series, the top
     * of a column) in chart coordinates, with the label above it.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        TooltipInfo info = super.getTooltipInfo(x, y, behavior);
        if (info == null) {
            return null;
        }
        int index = info.mDataPointIndex;
        double xValue = getXValues()[index];
        if (isSideBySide() && sbsInfo != null) {
            xValue += (sbsInfo.mStart + sbsInfo.mEnd) / 2;
        }
        double yValue = mChartDataManager.yValues[index];
        RectF bounds = mArea.getSeriesBounds();
        info.mXPosition = transformToVisibleX(xValue, yValue) + bounds.left;
        info.mYPosition = transformToVisibleY(xValue, yValue) + bounds.top;
        behavior.mActualPosition = ChartElementPosition.Top;
        calculateTooltipRect(info, behavior);
        return info;
    }

    /*
     * The points whose x value lies nearest to a touch along the x axis, or null. x and y are
     * chart coordinates less the chart padding.
     */
    @SuppressWarnings("unchecked")
    List<ChartDataPoint> findNearestChartPoints(float x, float y) {
        double[] xValues = getXValues();
        ChartAxis axis = getActualXAxis();
        RectF bounds = mArea.getSeriesBounds();
        // The touch in series coordinates, along the axis: vertical when transposed.
        float touch = isActualTransposed() ? y + mArea.getPaddingTop() - bounds.top
                : x + mArea.getPaddingLeft() - bounds.left;
        double nearestX = Double.NaN;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mDataCount; i++) {
            float distance = Math.abs(axis.valueToPoint(xValues[i]) - touch);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestX = xValues[i];
            }
        }
        if (Double.isNaN(nearestX)) {
            return null;
        }
        List<ChartDataPoint> data = (List<ChartDataPoint>) mDataSource;
        List<ChartDataPoint> points = new ArrayList<ChartDataPoint>();
        for (int i = 0; i < mDataCount; i++) {
            if (xValues[i] == nearestX) {
                points.add(data.get(i));
            }
        }
        return points;
    }
}
