package com.evdevex.charts;

/**
 * One column per data point, spanning its low and high values, laid out side by side with other
 * side-by-side series.
 */
public class RangeColumnSeries extends RangeSeriesBase {
    private double mSpacing = 0.2;

    /**
     * Gets the stroke color.
     *
     * @return int
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Property to set the stroke color.
     *
     * @param value Int
     */
    public void setStrokeColor(int value) {

        if (this.strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * The spacing property is used to set the spacing between the column items in the RangeColumn series.
     *
     * @return Double
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * The spacing property is used to set the spacing between the column items in the RangeColumn series.
     *
     * @param value Double
     */
    public void setSpacing(double value) {
        // A new value clears mSegmentsCreated so the columns are rebuilt with the new widths.
        // Setting the same value does nothing.
        if (mSpacing != value) {
            mSpacing = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    @Override
    protected void createSegments() {
        final double[] xArray = getXValues();
        final double[] highArray = getHighValues();
        final double[] lowArray = getLowValues();
        final int count = mDataCount;

        // Kept in a field because getTooltipInfo reads it too. For x = 3, mStart = -0.4 and mEnd =
        // 0.4, the column spans 2.6 to 3.4.
        sbsInfo = getSideBySideInfo();

        for (int i = 0; i < count; i++) {
            double xValue = xArray[i];
            createColumnSegment(xValue + sbsInfo.mStart, highArray[i], xValue + sbsInfo.mEnd, lowArray[i]);
        }
    }

    private void createColumnSegment(double x1, double y1, double x2, double y2) {
        ColumnSegment segment = (ColumnSegment) createSegment();
        segment.columnSeries = this;
        segment.setData(new double[] {x1, y1, x2, y2});
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    @Override
    protected float getMarkerXPos(int index, double xValue) {
        // Markers sit at the column's center instead of the raw x. This relies on segment i
        // belonging to point i, as createSegments adds one segment per point in order.
        return super.getMarkerXPos(index, ((ColumnSegment) mChartSegments.get(index)).center);
    }
}
