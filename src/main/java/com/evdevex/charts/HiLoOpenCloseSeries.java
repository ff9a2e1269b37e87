package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * The HiLoOpenCloseSeries class represent the visual representation
 * of HiLoOpenClose series.
 * <p>
 * It represents open,high, low and close values to represent the stock values in financial charting context.
 * <p>
 * <pre>
 * <code>
 * {@code
 * HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
 * chart.addSeries(series);
 * }
 * </code></pre>
 */
public class HiLoOpenCloseSeries extends FinancialSeriesBase {

    /*
     * The spacing between the each segment
     */
    private double mSpacing = 0.2;

    /**
     * Returns the spacing between HiLoOpenClose series
     *
     * @return The double value which holds the spacing between HiLoOpenClose
     * series
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the spacing between HiLoOpenClose series
     *
     * @param value The double value which holds the spacing between HiLoOpenClose
     *              series
     */
    public void setSpacing(double value) {
        if (mSpacing != value) {
            mSpacing = value;
            // Forces the segments to be rebuilt with the new spacing on the next layout.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    // overrides the superclass method, to return spacing of the series
    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Initializes a new instance of the
     * {@link com.evdevex.charts.HiLoOpenCloseSeries} class
     */
    public HiLoOpenCloseSeries() {
        super();
    }

    // overrides the superclass method, this create a segments of
    // hiloOpenclose series.
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();
        double[] openValues = getOpenValues();
        double[] closeValues = getCloseValues();
        // Read once per build; its start and end offsets are applied to every x.
        sbsInfo = getSideBySideInfo();
        for (int i = 0; i < mDataCount; i++) {
            final double x = xValues[i];
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) createSegment();
            // chartSeries must be set and the segment added before setData, because setData reads
            // the series and looks up this segment's index in mChartSegments.
            segment.chartSeries = this;
            mChartSegments.add(segment);
            double startX = sbsInfo.mStart + x;
            double endX = x + sbsInfo.mEnd;
            // Midpoint of the slot. Example: x 3, start offset -0.3, end offset 0.3 gives startX
            // 2.7, endX 3.3, centerX 3.0.
            double centerX = (endX - startX) / 2 + startX;
            // The order must match the order HiLoOpenCloseSegment.setData reads.
            double[] data = new double[]{startX, centerX, endX, highValues[i], lowValues[i], openValues[i], closeValues[i]};
            segment.setData(data);
        }
    }

    // overrides the superclass method, returns the chart segment object
    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    // overrides the superclass method, to draw the open data marker
    @Override
    void drawOpenValue(int index, Canvas canvas, String str, float xPos, float yPos, Size actualSize) {
        float actualOpenYpos = yPos;
        float actualOpenXpos = xPos;
        float padding = 0;
        // Padding is added only when there is no connector line.
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }
        // The open tick sits left of centre (below when transposed). Inner moves the label toward
        // the centre and Outer moves it away.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                actualOpenYpos = yPos - actualSize.mHeight / 2 - padding;
            } else {
                actualOpenXpos = xPos + actualSize.mWidth / 2 + padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                actualOpenYpos = yPos + actualSize.mHeight / 2 + padding;
            } else {
                actualOpenXpos = xPos - actualSize.mWidth / 2 - padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto
                && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            // Clamps the label inside the series clip rect. Example: width 40 at xPos 10 moves it
            // to 20 plus padding. The vertical clamp adds no padding.
            if (xPos <= actualSize.mWidth / 2) {
                actualOpenXpos = actualSize.mWidth / 2 + padding;
            } else if (xPos >= mArea.mSeriesClipRect.width() - actualSize.mWidth / 2) {
                actualOpenXpos = mArea.mSeriesClipRect.width() - actualSize.mWidth / 2 - padding;
            }
            if (yPos <= actualSize.mHeight / 2) {
                actualOpenYpos = actualSize.mHeight / 2;
            } else if (yPos >= mArea.mSeriesClipRect.height() - actualSize.mHeight / 2) {
                actualOpenYpos = mArea.mSeriesClipRect.height() - actualSize.mHeight / 2;
            }
        }
        /*super method invoked after the auto adjust is done**/
        drawDataMarkerLabel(index, canvas, str, actualOpenXpos, actualOpenYpos);
    }

    // overrides the superclass method, to draw the close data marker
    @Override
    void drawCloseValue(int index, Canvas canvas, String str, float xPos, float yPos, Size actualSize) {
        float actualCloseYpos = yPos;
        float actualCloseXpos = xPos;
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPadding();
        }
        // Mirrors drawOpenValue, because the close tick sits on the opposite side of the centre
        // line.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                actualCloseYpos = yPos + actualSize.mHeight / 2 + padding;
            } else {
                actualCloseXpos = xPos - actualSize.mWidth / 2 - padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                actualCloseYpos = yPos - actualSize.mHeight / 2 - padding;
            } else {
                actualCloseXpos = xPos + actualSize.mWidth / 2 + padding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto
                && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (xPos <= actualSize.mWidth / 2) {
                actualCloseXpos = actualSize.mWidth / 2 + padding;
            } else if (xPos >= mArea.mSeriesClipRect.width() - actualSize.mWidth / 2) {
                actualCloseXpos = mArea.mSeriesClipRect.width() - actualSize.mWidth / 2 - padding;
            }
            if (yPos <= actualSize.mHeight / 2) {
                actualCloseYpos = actualSize.mHeight / 2;
            } else if (yPos >= mArea.mSeriesClipRect.height() - actualSize.mHeight / 2) {
                actualCloseYpos = mArea.mSeriesClipRect.height() - actualSize.mHeight / 2;
            }
        }
        /*super method invoked after the auto adjust is done**/
        drawDataMarkerLabel(index, canvas, str, actualCloseXpos, actualCloseYpos);
    }

    // overrides the superclass method, to check side by side supported or not
    @Override
    boolean isSideBySide() {
        // Returning true makes getSideBySideInfo supply the slot offsets used in createSegments.
        return true;
    }
}
