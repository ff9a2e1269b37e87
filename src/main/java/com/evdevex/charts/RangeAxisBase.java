/*
 * Adds minor ticks and minor grid lines to an axis with a numeric range. generateVisibleLabels
 * walks the visible range in interval steps and adds a label and a tick for each value inside it.
 * After each major step, addSmallTicksPoint fills mSmallTickPoints with evenly spaced minor ticks
 * up to the next step. The minor styles report their changes back to this axis through
 * valueChangedListener, and the minor setters call layoutAxis only when the value actually
 * changes.
 */
package com.evdevex.charts;

import android.graphics.Color;

import java.math.BigDecimal;
import java.util.ArrayList;

public abstract class RangeAxisBase extends ChartAxis {
    private boolean mShowMinorGridLines = true;
    int mMinorTicksPerInterval;
    ChartLineStyle mMinorGridLineStyle;
    ChartAxisTickStyle mMinorTickStyle;
    final ArrayList<Double> mSmallTickPoints = new ArrayList<Double>();

    protected RangeAxisBase() {
        super();
        mMinorGridLineStyle = new ChartLineStyle();
        mMinorGridLineStyle.valueChangedListener = this;
        mMinorGridLineStyle.setStrokeColor(Color.rgb(0xB8, 0xB8, 0xB8));
        mMinorGridLineStyle.setStrokeWidth(0.3f);
        mMinorGridLineStyle.getPaint().setAntiAlias(true);
        mMinorTickStyle = new ChartAxisTickStyle();
        mMinorTickStyle.setTickSize(4);
        mMinorTickStyle.valueChangedListener = this;
    }

    /**
     * Minor grid lines are drawn only when they are enabled and the style itself can draw.
     */
    boolean canDrawMinorGridLines() {
        return mShowMinorGridLines && mMinorGridLineStyle.canDraw();
    }

    public int getMinorTicksPerInterval() {
        return mMinorTicksPerInterval;
    }

    public void setMinorTicksPerInterval(int value) {
        if (mMinorTicksPerInterval == value) {
            return;
        }

        mMinorTicksPerInterval = value;
        // Any positive count turns small ticks on, and zero or less turns them off.
        mSmallTickRequired = value > 0;
        layoutAxis();
    }

    public boolean getShowMinorGridLines() {
        return mShowMinorGridLines;
    }

    public void setShowMinorGridLines(boolean mShowMinorGridLines) {
        if (this.mShowMinorGridLines == mShowMinorGridLines) {
            return;
        }

        this.mShowMinorGridLines = mShowMinorGridLines;
        layoutAxis();
    }

    public ChartAxisTickStyle getMinorTickStyle() {
        return mMinorTickStyle;
    }

    public ChartLineStyle getMinorGridLineStyle() {
        return mMinorGridLineStyle;
    }

    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        final double visibleInterval = mVisibleInterval;
        // The first candidate is the start rounded down to a multiple of the actual interval.
        // Example: start 13 with interval 5 gives 10, and start -13 gives -15.
        double value = mVisibleRange.mStart - mVisibleRange.mStart % mActualInterval;
        // Java's % keeps the sign of the start, so for a negative start the subtraction rounds
        // toward zero and lands above the start. This step then moves one interval down.
        if (value > mVisibleRange.mStart)
            value -= mActualInterval;
        while (value <= mVisibleRange.mEnd) {
            // The walk can begin below the start, so only values inside the range become labels,
            // while minor ticks are still generated from that first value.
            if (mVisibleRange.inside(value)) {
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
                tickPositions.add(value);
            }

            //Minor ticks are added only when requested.
            if (mMinorTicksPerInterval > 0) {
                addSmallTicksPoint(value, visibleInterval);
            }

            // Adding through BigDecimal stops drift from repeated double addition. Here 0.1 plus
            // 0.2 gives 0.3, where plain double addition gives 0.30000000000000004.
            value = BigDecimal.valueOf(value).add(BigDecimal.valueOf(visibleInterval)).doubleValue();
        }
    }

    protected void addSmallTicksPoint(double start, double visibleInterval) {
        // Minor ticks split each interval into count + 1 parts. Four ticks on an interval of 10
        // give a step of 2 and ticks at start + 2, 4, 6 and 8.
        double stInterval = visibleInterval / (mMinorTicksPerInterval + 1);

        double itr = start + stInterval;
        double end = mVisibleRange.mEnd;
        double nextInterval = start + visibleInterval;

        // Rounding to two decimals before comparing stops accumulated error from placing a tick on
        // the next major value; for example, 9.9999999 rounds to 10.0 and fails the check. Passing
        // the range end stops the loop, and ticks outside the visible range are skipped.
        while (Math.round(itr * 100) / 100.0 < nextInterval && itr <= end) {
            if (mVisibleRange.inside(itr)) {
                mSmallTickPoints.add(itr);
            }
            itr += stInterval;
        }
    }
}
