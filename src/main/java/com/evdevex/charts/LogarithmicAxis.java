package com.evdevex.charts;

/**
 * Logarithmic numeric axis. Its ranges, interval, ticks and label positions are log values
 * (log base 10 of 1000 is 3), so labels 1, 10, 100 and 1000 are evenly spaced; valueToPoint
 * takes data values.
 */
public class LogarithmicAxis extends RangeAxisBase {
    double mLogBase = 10;

    /**
     * Initializes a new instance of the LogarithmicAxis class.
     */
    public LogarithmicAxis() {
        super();
    }

    /**
     * Gets the base of the logarithm.
     *
     * @return The value. The default value is 10
     */
    public double getLogBase() {
        return mLogBase;
    }

    /**
     * Sets the base of the logarithm.
     *
     * @param value The value
     */
    public void setLogBase(double value) {
        if (mLogBase == value) {
            return;
        }
        mLogBase = value;
        layoutAxis();
    }

    /**
     * Example: 100 gives 2 with base 10.
     */
    double getLogValue(double value) {
        return Math.log(value) / Math.log(mLogBase);
    }

    /**
     * Example: 2 gives 100 with base 10.
     */
    double getPowValue(double value) {
        return Math.pow(mLogBase, value);
    }

    /**
     * Values at or below 0 have no logarithm: a range starting there starts at 1 (log 0), or one
     * step below the end when the end is under 1. Example: columns 0 to 1000 give 0 to 3.
     */
    @Override
    DoubleRange calculateActualRange() {
        DoubleRange range = super.calculateActualRange();
        double end = range.mEnd > 0 ? getLogValue(range.mEnd) : 0;
        double start = range.mStart > 0 ? getLogValue(range.mStart) : Math.min(0, end - 1);
        return new DoubleRange(start, end);
    }

    /**
     * Labels fall on whole powers of the base, so the interval is at least 1.
     */
    @Override
    double calculateNiceInterval(double delta, float length) {
        return Math.max(1, super.calculateNiceInterval(delta, length));
    }

    /**
     * The label of log value 2 is "100" with base 10.
     */
    @Override
    Object getLabelContent(double value) {
        return super.getLabelContent(getPowValue(value));
    }

    /**
     * Maps a data value through its logarithm. Values at or below 0 map to the start of the
     * range, so columns rise from the axis; NaN stays NaN.
     */
    @Override
    float valueToPoint(double value) {
        return super.valueToPoint(value <= 0 ? mActualRange.mStart : getLogValue(value));
    }
}
