package com.evdevex.charts;

/**
 * A pie with a hole: each slice is a ring segment whose inner radius is the outer radius times
 * the doughnut coefficient.
 */
public class DoughnutSeries extends PieSeries {
    // The inner radius as a fraction of the outer one: 0.5 leaves a hole half as wide as the pie.
    float mDoughnutCoefficient = 0.5f;

    /**
     * Gets the inner radius as a fraction of the outer radius. The default value is 0.5.
     *
     * @return float
     */
    public float getDoughnutCoefficient() {
        return mDoughnutCoefficient;
    }

    /**
     * Sets the inner radius as a fraction of the outer radius, from 0 (a pie) to 1.
     *
     * @param value The coefficient
     */
    public void setDoughnutCoefficient(float value) {
        if (mDoughnutCoefficient == value) {
            return;
        }
        mDoughnutCoefficient = value;
        updateArea();
    }

    /*
     * DoughnutSegment.setData keeps only the angles, so the animation targets are taken from them
     * here.
     */
    @Override
    protected void createSegments() {
        super.createSegments();
        for (ChartSegment segment : mChartSegments) {
            PieSegment pieSegment = (PieSegment) segment;
            pieSegment.mActualStartAngle = pieSegment.mStartAngle;
            pieSegment.mActualEndAngle = pieSegment.mEndAngle;
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new DoughnutSegment();
    }
}
