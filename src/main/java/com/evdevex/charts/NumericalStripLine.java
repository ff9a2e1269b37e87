package com.evdevex.charts;

/**
 * Strip line on a numeric axis: a band from start, width axis units wide, repeated every
 * repeatEvery until repeatUntil. Example: start 0, width 5, every 10 until 30 gives 0-5, 10-15
 * and 20-25.
 */
public class NumericalStripLine extends ChartStripLine {
    private double mStart;
    private double mRepeatUntil;

    /**
     * Initializes a new instance of the NumericalStripLine class, starting at 0.
     */
    public NumericalStripLine() {
        super();
        mActualStart = mStart;
    }

    /**
     * Gets the value the strip line starts at.
     *
     * @return The value. The default value is 0
     */
    public double getStart() {
        return mStart;
    }

    /**
     * Sets the value the strip line starts at.
     *
     * @param value The value
     */
    public void setStart(double value) {
        if (mStart == value) {
            return;
        }
        mStart = value;
        mActualStart = value;
        invalidate();
    }

    /**
     * Gets the value the repeated bands stop at.
     *
     * @return The value. The default value 0 repeats up to the end of the visible range
     */
    public double getRepeatUntil() {
        return mRepeatUntil;
    }

    /**
     * Sets the value the repeated bands stop at; 0 repeats up to the end of the visible range.
     *
     * @param value The value
     */
    public void setRepeatUntil(double value) {
        if (mRepeatUntil == value) {
            return;
        }
        mRepeatUntil = value;
        mActualRepeatUntil = value;
        invalidate();
    }

    /**
     * The end of the band that starts at start. On a logarithmic axis the width is in log units,
     * as the repeat step is, so every band has the same height on screen.
     */
    @Override
    double getActualEnd(double start) {
        if (mAxis instanceof LogarithmicAxis) {
            LogarithmicAxis axis = (LogarithmicAxis) mAxis;
            return axis.getPowValue(axis.getLogValue(start) + mWidth);
        }
        return start + mWidth;
    }

    @Override
    double getActualPeriodStrip() {
        return mRepeatEvery;
    }
}
