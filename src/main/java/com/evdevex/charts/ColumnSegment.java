/*
 * Holds one column of a column series as a data-space rectangle from (x1,y1) to (x2,y2), maps it
 * to screen pixels on layout, and paints it as a filled, optionally stroked, rectangle. The owning
 * series must be assigned to columnSeries before setData, because setData widens that series' x
 * and y axis bounds to take in the rectangle. onLayout must run before onDraw and hitTest, since
 * both read the pixel edges it computes. When the series animates, onLayout gives the column zero
 * height and records its full pixel height in actualHeight, and updateHeight then grows it frame
 * by frame.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Internal class used as column segment in column series.
 *
 */

public class ColumnSegment extends ChartSegment {
    CartesianSeries columnSeries;
    /**
     * Corners in data units; center is the x midpoint of the column, and the series places its
     * data marker there.
     */
    double x1, y1, x2, y2, center;
    float mLeft, mRight, mBottom,mTop;
    /**
     * Full pixel height of the column, kept only when animating, as the end value for
     * updateHeight.
     */
    double actualHeight;

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getTop() {
        return mTop;
    }

    /**
     * Keeps the bottom edge fixed and moves the top edge up by the given height; for example, with
     * mBottom 300 and height 50, mTop becomes 250.
     */
    void updateHeight(float height){
        mTop = mBottom-height;
    }
    /**
     * Assign the data values from DataPoint.
     * 
     * @param value
     * 
     */
    public void setData(double[] value) {
        x1 = value[0];
        y1 = value[1];
        x2 = value[2];
        y2 = value[3];
        // Midpoint of the column's x span; for example, x1 = 1.8 and x2 = 2.2 give a center of
        // 2.0.
        this.center = x1 + ((x2 - x1) / 2);
        updateMinMax();
    }

    private void updateMinMax() {

        // Each check can only widen the series bounds, never narrow them; both y1 and y2 are
        // checked, so the zero baseline is included as well as the value.
        if (x1 < columnSeries.xAxisMin) {
            columnSeries.xAxisMin = x1;
        }

        if (x2 > columnSeries.xAxisMax) {
            columnSeries.xAxisMax = x2;
        }

        if (y1 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y1;
        }

        if (y1 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y1;
        }

        if (y2 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y2;
        }

        if (y2 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y2;
        }
    }

    /**
     * Update each data points
     */
    @Override
    public void onLayout() {

        ChartAxis xAxis = columnSeries.getActualXAxis();
        double visibleStart = Math.floor(xAxis.mVisibleRange.mStart);
        double visibleEnd = Math.ceil(xAxis.mVisibleRange.mEnd);

        // The visible range is widened to whole numbers (2.3 to 5.7 becomes 2 to 6). The column is
        // laid out if either x edge falls inside that range, or if the range start falls inside
        // the column.
        if (((x1 >= visibleStart) && (x1 <= visibleEnd))
                || ((x2 >= visibleStart) && (x2 <= visibleEnd))
                || ((visibleStart >= x1) && (visibleStart <= x2))) {

            float left = columnSeries.transformToVisibleX(x1, y1);
            float top = columnSeries.transformToVisibleY(x1, y1);

            float right = columnSeries.transformToVisibleX(x2, y2);
            float bottom = columnSeries.transformToVisibleY(x2, y2);
            mBottom = bottom;
            // For animation, the column starts with zero height (top equals bottom), and the
            // animator later raises it toward actualHeight.
            if (columnSeries.canAnimate()) {
                actualHeight = Math.abs(bottom - top);
                mTop = bottom;
            }
            else
                mTop = top;


            // The edges are put in order so that mLeft is never greater than mRight, whatever
            // order the transform returns them in.
            if (left > right) {
                mLeft = right;
                mRight = left;
            } else {
                mRight = right;
                mLeft = left;
            }
            // For a negative value the baseline maps above the value, so top and bottom are
            // swapped to keep mTop at or above mBottom.
            if (top > bottom) {
                mTop = bottom;
                mBottom = top;
            }

        } else {
            // NaN marks the column as off screen, so onDraw skips it.
            mLeft = Float.NaN;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips columns marked off screen by onLayout.
        if(!Double.isNaN(mLeft) && !Double.isNaN(mTop)) {

            canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());

            // The outline is inset by half the stroke width so the stroke stays inside the filled
            // rectangle; with a width of 4 it is drawn 2 pixels in from each edge.
            if (mStrokeWidth > 0 && mStrokeColor!= Color.TRANSPARENT) {
                float halfStroke = mStrokeWidth / 2;
                canvas.drawRect(mLeft + halfStroke, mTop + halfStroke, mRight - halfStroke, mBottom - halfStroke, getStrokePaint());
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // Returns this column's position in the series' segment list, or -1 when the point is
        // outside it.
        if (isRectContains(mLeft, mTop, mRight, mBottom, x, y))
            return columnSeries.getChartSegments().indexOf(this);
        else
            return -1;

    }
}
