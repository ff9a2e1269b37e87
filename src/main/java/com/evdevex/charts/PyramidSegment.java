/*
 * Represents one band of a pyramid. setData stores the band's top and height as fractions of the
 * chart height. onLayout turns these into a trapezoid path whose width grows linearly from nothing
 * at the apex to full width at the base. onLayout also stores the label point, half the band's
 * pixel height and the tooltip point that the series reads. hitTest uses the path built by the
 * latest onLayout.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class PyramidSegment extends TriangularSegment {
    double mCurrY;
    double mHeight;
    float mExplodeOffset;
    float mLabelX;
    float mLabelY;
    float mActualHeight;
    PyramidSeries mPyramidSeries;

    public PyramidSegment() {
    }

    public void setData(double currY, double height, float explodeOffset) {
        mCurrY = currY;
        mHeight = height;
        mExplodeOffset = explodeOffset;
    }

    @Override
    public void onLayout() {
        // Only the segment whose index equals the series' explode index is shifted right, by the
        // series' explode offset.
        int explodeIndex = mPyramidSeries.mExplodeIndex;
        int index = mPyramidSeries.mChartSegments.indexOf(this);
        float yTop = (float) mCurrY;
        float yBottom = (float) (mCurrY + mHeight);
        // Each side is inset by half of one minus the depth. A band from 0.2 to 0.5 in an area 100
        // wide has its top edge from 40 to 60 and its bottom edge from 25 to 75.
        float topInset = (1 - (float) mCurrY) * 0.5f;
        float bottomInset = (1 - yBottom) * 0.5f;

        Size size = mPyramidSeries.mArea.mAvailableSize;
        float swidth = size.mWidth;
        float sheight = size.mHeight;

        RectF bounds = new RectF(0, 0, swidth, sheight);
        if (index == explodeIndex) {
            bounds.offset(mPyramidSeries.mExplodeOffset, 0);
        }

        path = new Path();
        float x = bounds.left + bounds.width() * topInset;
        float y = bounds.top + bounds.height() * yTop;
        path.moveTo(x, y);

        x = bounds.left + (1 - topInset) * bounds.width();
        y = bounds.top + bounds.height() * yTop;
        path.lineTo(x, y);

        x = bounds.left + (1 - bottomInset) * bounds.width();
        y = bounds.top + bounds.height() * yBottom;
        path.lineTo(x, y);

        x = bounds.left + bottomInset * bounds.width();
        y = bounds.top + bounds.height() * yBottom;
        path.lineTo(x, y);
        path.close();

        mLabelX = bounds.left + bounds.width() / 2;
        mLabelY = bounds.top + bounds.height() * (yTop + yBottom) / 2;
        // Half the band's pixel height, which the series uses to move labels from the centre to
        // the top or bottom edge.
        mActualHeight = bounds.height() * (yBottom - yTop) / 2;
        RectF seriesBounds = mPyramidSeries.mArea.getSeriesBounds();

        // The tooltip points at the middle of the top edge and, unlike the label point, is offset
        // by the left and top of the series bounds.
        tooltipX = mLabelX + seriesBounds.left;
        tooltipY = bounds.top + bounds.height() * yTop + seriesBounds.top;
    }

    @Override
    protected int hitTest(float x, float y) {
        Region region = new Region();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // The path becomes a region clipped to its own bounds, with coordinates cut to whole
        // pixels. A hit returns this segment's index in the series, and a miss returns -1.
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        if (region.contains((int) x, (int) y)) {
            return mPyramidSeries.getChartSegments().indexOf(this);
        } else {
            return -1;
        }
    }
}
