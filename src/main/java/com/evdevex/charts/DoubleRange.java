package com.evdevex.charts;

/**
 * A closed interval [mStart, mEnd]; mDelta is mEnd - mStart. Example: 2 to 10 gives a delta of 8.
 */
class DoubleRange {
    final double mStart;
    final double mEnd;
    final double mDelta;

    DoubleRange(double start, double end) {
        mStart = start;
        mEnd = end;
        mDelta = end - start;
    }

    // Both ends count as inside, so 10 is inside 2 to 10.
    boolean inside(double value) {
        return value >= mStart && value <= mEnd;
    }
}
