package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The HiLoOpenCloseSegment class illustrates the class which represents the
 * visual representation of the segments in HiLoOpenCloseSeries class
 */
public class HiLoOpenCloseSegment extends ChartSegment {
    //The financial series, to which this segment points
    FinancialSeriesBase chartSeries;
    //The end x value of the segment hi/lo range
    double endX;
    //The start x value of the segment hi/lo range
    double startX;
    //The center x value of the segment hi/lo range
    double centerX;
    //The hi value of the segment
    double high;
    //The low value of the segment
    double low;
    //The open value of the segment
    double open;
    //The close value of the segment
    double close;

    //The x value of the center point
    float centerPointX;
    //The x value of the open value
    float openPointX;
    //The x value of the close value
    float closePointX;

    //The x value of the point center high
    float centerHigh;
    //The x value of the point center low
    float centerLow;

    //The y value of the the high value
    float highPointY;
    //The y value of the the low value
    float lowPointY;

    //The y value of the the open value
    float openPointY;
    //The y value of the the close value
    float closePointY;

    ChartDataMarker chartDataMarker;

    /**
     * Returns the x position of the close value.
     *
     * @return The x position of the close value.
     */
    public float getClosePointX() {
        return closePointX;
    }

    /**
     * Returns the y position of the high value.
     *
     * @return The y position of the high value.
     */
    public float getHighPointY() {
        return highPointY;
    }

    /**
     * Returns the y position of the low value.
     *
     * @return The y position of the low value.
     */
    public float getLowPointY() {
        return lowPointY;
    }

    public float getOpenPointY() {
        return openPointY;
    }

    public float getClosePointY() {
        return closePointY;
    }

    public float getOpenPointX() {
        return openPointX;
    }

    public float getCenterPointX() {
        return centerPointX;
    }

    public void setData(final double[] values) {
        // Expects at least 7 entries in this order, as built by
        // HiLoOpenCloseSeries.createSegments.
        this.startX = values[0];
        this.centerX = values[1];
        this.endX = values[2];
        this.high = values[3];
        this.low = values[4];
        this.open = values[5];
        this.close = values[6];
        //updates data point color based on bullFillColor and bearFillColor.
        updateBullFillBearFill();
        //updates xAxisMin, xAxisMax, yAxisMin and yAxisMax values.
        updateMinMax();
    }

    /**
     * Used to change the color and stroke of the HiLoOpenClose series based on open and close condition.
     */

    final void updateBullFillBearFill() {
        // A selected point takes precedence. indexOf only finds this segment if it is already in
        // mChartSegments, which is why the series adds it before calling setData.
        if (chartSeries.mSelectedDataPointIndex != -1
                && chartSeries.getSegmentIndex(chartSeries.mSelectedDataPointIndex) == chartSeries.mChartSegments.indexOf(this)) {
            this.mStrokeColor = chartSeries.mSelectedDataPointColor;
        } else if (chartSeries.mColor != Integer.MAX_VALUE) {
            if (!(this.chartSeries instanceof CandleSeries)) {
                this.mStrokeColor = chartSeries.mColor;
            }
        } else {
            // Equal open and close are coloured as bear.
            if (open < close) {
                setColor(chartSeries.bullFillColor);
                this.mStrokeColor = this.chartSeries instanceof CandleSeries ?
                        ((CandleSeries) this.chartSeries).strokeColor : chartSeries.bullFillColor;
            } else {
                setColor(chartSeries.bearFillColor);
                this.mStrokeColor = this.chartSeries instanceof CandleSeries ?
                        ((CandleSeries) this.chartSeries).strokeColor : chartSeries.bearFillColor;
            }
        }
    }

    /**
     * Extends the axis ranges of the series to include the values of this segment.
     */
    final void updateMinMax() {
        // Only widens the series ranges; it never narrows them.
        if (startX < chartSeries.xAxisMin) {
            chartSeries.xAxisMin = startX;
        }
        if (endX > chartSeries.xAxisMax) {
            chartSeries.xAxisMax = endX;
        }
        if (high > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = high;
        }
        if (high < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = high;
        }
        if (low < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = low;
        }
        if (open < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = open;
        }
        if (open > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = open;
        }
        if (close < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = close;
        }
        if (close > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = close;
        }
    }


    // overrides the superclass method, to position the financial series
    @Override
    public void onLayout() {
        // transformToVisible takes both x and y so that transposed series map correctly. The
        // centre line shares one x for its low end and the centre point.
        centerPointX = centerLow = chartSeries.transformToVisibleX(centerX, low);
        centerHigh = chartSeries.transformToVisibleX(centerX, high);
        openPointX = chartSeries.transformToVisibleX(startX, open);
        closePointX = chartSeries.transformToVisibleX(endX, close);
        highPointY = chartSeries.transformToVisibleY(centerX, high);
        lowPointY = chartSeries.transformToVisibleY(centerX, low);
        openPointY = chartSeries.transformToVisibleY(startX, open);
        closePointY = chartSeries.transformToVisibleY(endX, close);

        openPointY = chartSeries.transformToVisibleY(startX, open);
        closePointY = chartSeries.transformToVisibleY(endX, close);
        chartDataMarker = chartSeries.dataMarker;
    }

    // overrides the superclass method, to return the paint
    @Override
    protected Paint getStrokePaint() {
        Paint p = super.getStrokePaint();
        p.setColor(mColor);
        // Selected segments keep the paint alpha. Otherwise segment alpha 0.5 becomes paint alpha
        // 127.
        if (mColor != Color.TRANSPARENT && (p.getAlpha() == 255 || mAlpha != 1) && !isSelected) {
            p.setAlpha((int) (getAlpha() * 255f));
        }
        return p;
    }

    // overrides the superclass method, to draws the chart segments
    // with respect to passed in canvas object
    @Override
    public void onDraw(Canvas canvas) {
        // !(mStrokeWidth > 0) also rejects a NaN width. Nothing is drawn if any price is NaN.
        if (Double.isNaN(open) || Double.isNaN(high)
                || Double.isNaN(low) || Double.isNaN(this.close) || !(mStrokeWidth > 0))
            return;
        Paint strokePaint = getStrokePaint();
        canvas.drawLine(centerHigh, highPointY, centerLow, lowPointY, strokePaint);
        // Transposed: the open and close ticks are vertical at their own x. Otherwise they are
        // horizontal, with open to the left of the centre line and close to the right.
        if (chartSeries.isActualTransposed()) {
            canvas.drawLine(openPointX, openPointY, openPointX, highPointY, strokePaint);
            canvas.drawLine(closePointX, highPointY, closePointX, closePointY, strokePaint);
        } else {
            canvas.drawLine(openPointX, openPointY, centerHigh, openPointY, strokePaint);
            canvas.drawLine(centerLow, closePointY, closePointX, closePointY, strokePaint);
        }
    }

    /**
     * Returns the index of this segment when the point lies on one of its lines.
     *
     * @param x The x position of the point.
     * @param y The y position of the point.
     * @return The index of this segment, or -1 when the point is not on it.
     */
    @Override
    protected int hitTest(float x, float y) {
        boolean isHit = false, onHighLowLine, onOpenTick, onCloseTick;
        // A point counts as a hit when it lies within the series stroke width of the high-low line
        // or either tick line.
        onHighLowLine = isRectContains(centerHigh, highPointY, centerLow, lowPointY, x, y, chartSeries.getStrokeWidth());
        onOpenTick = isRectContains(openPointX, openPointY, centerHigh, openPointY, x, y, chartSeries.getStrokeWidth());
        onCloseTick = isRectContains(centerLow, closePointY, closePointX, closePointY, x, y, chartSeries.getStrokeWidth());
        if (onHighLowLine || onOpenTick || onCloseTick)
            isHit = true;
        return isHit ? chartSeries.getChartSegments().indexOf(this) : -1;
    }
}
