package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * The FunnelSeries class illustrates the class represents the funnel series
 * renderer class creates the visual representation of a series of data points
 * as funnel with segments within the chart area. It is also shows the data from
 * highest to lowest within a funnel shaped bar.
 */
public class FunnelSeries extends TriangularSeries {
    /**
     * Passed to every segment as its minimum width; setMinWidth rebuilds the segments when it
     * changes.
     */
    float mMinWidth = 40f;

    /**
     * Constructor of the FunnelSeries class. Initializing the default color of
     * the the series.
     */
    public FunnelSeries() {
        super();
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    /**
     * The minimum width of the funnel neck.
     *
     * @return The minimum width of the funnel neck.
     */
    public float getMinWidth() {
        return mMinWidth;
    }

    /**
     * The minimum width of the funnel neck.
     *
     * @param minWidth The minimum width of the funnel neck.
     */
    public void setMinWidth(float minWidth) {
        if (mMinWidth == minWidth)
            return;
        mMinWidth = minWidth;
        // Clearing the flag makes the segments be rebuilt with the new width instead of keeping
        // the old geometry.
        mSegmentsCreated = false;
        updateArea();
    }

    // overrides the super class method, creates the funnel segments from the
    // y values
    @Override
    protected void createSegments() {
        int n = mDataCount;
        //the values of the y-axis
        double[] yValues = getYValues();
        if (yValues != null) {
            calculateValueIsHeightSegment((float) mChartDataManager.getTotalY().doubleValue(), mGapRatio, n, yValues);
            for (int segmentIndex = 0; segmentIndex < mChartSegments.size(); segmentIndex++) {
                updateColor(mChartSegments.get(segmentIndex));
            }
        }
    }

    private void calculateValueIsHeightSegment(float totalValue, float gapRatio, int n, double[] yValues) {
        FunnelSegment segment;
        float currentYPoint;
        // Works out to (1 - gapRatio) / totalValue, so the segments fill 1 - gapRatio of the
        // height and the gaps fill the rest. Example: total 100, gapRatio 0.2 gives 0.008 per
        // unit, so a value of 50 is 0.4 high.
        float unitHeight = 1.0f / (totalValue * (gapRatio / (1 - gapRatio) + 1));
        int actualDataPoints = n;
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(yValues[i]))
                actualDataPoints--;
        }
        currentYPoint = 0.0f;
        // The gap share is split over the joints between non-NaN points only. Example: gapRatio
        // 0.2 with 5 valid points gives 0.05 per gap.
        float gapHeight = actualDataPoints > 1 ? gapRatio / (actualDataPoints - 1) : 0;
        // Walks from the last point, so the last data point starts at y 0 and each earlier point
        // is stacked after those that follow it.
        for (int i = n - 1; i >= 0; i--) {
            // NaN points still get a zero-height segment, so segment indices keep matching data
            // indices. Negative values are drawn by their magnitude.
            float actualHeight = unitHeight * (float) Math.abs(Double.isNaN(yValues[i]) ? 0.0f : yValues[i]);
            segment = (FunnelSegment) createSegment();
            segment.funnelSeries = this;
            segment.setData(currentYPoint, actualHeight, mExplodeOffset, mMinWidth);
            //Inserting at the front keeps the segments in data order
            mChartSegments.add(0, segment);
            // NaN points add neither height nor a gap to the stack.
            if (!Double.isNaN(yValues[i]))
                currentYPoint += (actualHeight + gapHeight);
        }
    }

    // overrides the super class method, returns the new instance of the chart
    // segment
    @Override
    protected ChartSegment createSegment() {
        return new FunnelSegment();
    }

    // overrides the super class method, returns X position of the data marker
    // based on the segment
    @Override
    protected float getMarkerXPos(int i, double labelValue) {
        // Index i is a data index, which works because there is one segment per data point.
        return ((FunnelSegment) mChartSegments.get(i)).mLabelX;
    }

    // overrides the super class method, returns Y position of the data marker
    // based on the segment
    @Override
    protected float getMarkerYPos(int i, double labelValue) {
        return ((FunnelSegment) mChartSegments.get(i)).mLabelY;
    }

    // overrides the super class method, to position the label of the outer
    // labels
    @Override
    void drawOuterLabel(int i, Canvas canvas, String str, float xPos,
                        float yPos, float width, float height, float labelPadding) {
        // With no connector, the label is moved up by half the slice height to the slice's top,
        // then down by half its own height plus padding. Otherwise it is centred on the given
        // position.
        yPos = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? yPos - ((FunnelSegment) mChartSegments.get(i)).mActualHeight + height
                / 2 + labelPadding : yPos - height / 2;
        drawDataMarkerLabel(i, canvas, str, xPos, yPos);
    }

    // overrides the super class method, to position the label of the inner
    // labels
    @Override
    void drawInnerLabel(int index, Canvas canvas, String str, float xPos,
                        float yPos, float width, float height, float labelPadding) {
        yPos = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? yPos + ((FunnelSegment) mChartSegments.get(index)).mActualHeight
                - (height / 2) - labelPadding : yPos + height / 2;
        drawDataMarkerLabel(index, canvas, str, xPos, yPos);
    }

    // overrides the super class method, modifies the position of the connector
    // line y position
    @Override
    float getConnectorLineStartPointY(int i, float actualYpos, Size actualSize) {
        float yPos = actualYpos;
        // Only Inner and Outer move the start point; any other position keeps actualYpos.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            yPos = actualYpos + ((FunnelSegment) mChartSegments.get(i)).mActualHeight
                    - (actualSize.mHeight / 2);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            yPos = actualYpos - ((FunnelSegment) mChartSegments.get(i)).mActualHeight
                    + (actualSize.mHeight / 2);
        }
        return yPos;
    }
}
