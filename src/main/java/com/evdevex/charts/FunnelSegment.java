package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One funnel slice, laid out in fractions of the available area and scaled to pixels in onLayout.
 */
public class FunnelSegment extends TriangularSegment {
    FunnelSeries funnelSeries;
    float mTop;
    float mBottom;
    float mTopRadius;
    float mBottomRadius;
    float mActualHeight;
    float mLabelX;
    float mLabelY;
    float mWidthLabelBottomY;
    float mExplodeOffset;
    float mMinimumWidth;

    /**
     * Set funnel segment data
     *
     * @param top          Top value
     * @param height       height value
     * @param explodeR     explode offset
     * @param minimumWidth minimum width
     */
    public void setData(float top, float height, float explodeR, float minimumWidth) {
        mTop = top;
        mBottom = top + height;
        mTopRadius = mTop / 2;
        mBottomRadius = mBottom / 2;
        mExplodeOffset = explodeR;
        mMinimumWidth = minimumWidth;
    }

    @Override
    public void onLayout() {
        int _explodedSlice = funnelSeries.mExplodeIndex;
        int index = funnelSeries.mChartSegments.indexOf(this);
        float _outerWidth = funnelSeries.mArea.mAvailableSize.mWidth;
        float _outerHeight = funnelSeries.mArea.mAvailableSize.mHeight;
        RectF _outerRect = new RectF(0, 0, _outerWidth, _outerHeight);
        // Only the exploded slice is shifted right, by the series explode offset.
        if (index == _explodedSlice)
            _outerRect.offset(funnelSeries.mExplodeOffset, 0);
        float rectWidthRatio = mMinimumWidth / _outerRect.width();
        // Largest inset that still leaves mMinimumWidth. Example: 40 of 400 pixels gives ratio 0.1
        // and inset 0.45. The radii are capped at this value.
        float xforMiniWidth = (1 - rectWidthRatio) * 0.5f;
        // True when the cap takes effect inside this slice, meaning exactly one of its edges is
        // capped. The outline then needs a bend at the crossing height.
        Boolean floatingYAxis = (mTopRadius >= xforMiniWidth) ^ (mBottomRadius > xforMiniWidth);
        // Because each radius is half its y, this equals 2 * xforMiniWidth. Example: inset 0.45
        // gives a bend at 0.9. With zero height the result is NaN, but floatingYAxis is then
        // false, so it goes unused.
        float yToFloat = (mBottom - mTop) * xforMiniWidth / (mBottomRadius - mTopRadius);
        float topRadius = Math.min(mTopRadius, xforMiniWidth);
        float bottomRadius = Math.min(mBottomRadius, xforMiniWidth);
        path = new Path();
        path.moveTo(_outerRect.left + topRadius * _outerRect.width(), _outerRect.top + mTop * _outerRect.height());
        path.lineTo(_outerRect.left + (1 - topRadius) * _outerRect.width(), _outerRect.top + mTop * _outerRect.height());
        // extra vertex where the minimum width starts to limit the right side
        if (floatingYAxis) {
            float xFloat = 1 - xforMiniWidth;
            path.lineTo(_outerRect.left + xFloat * _outerRect.width(), _outerRect.top + yToFloat * _outerRect.height());
        }
        path.lineTo(_outerRect.left + (1 - bottomRadius) * _outerRect.width(), _outerRect.top + mBottom * _outerRect.height());
        path.lineTo(_outerRect.left + bottomRadius * _outerRect.width(), _outerRect.top + mBottom * _outerRect.height());
        // extra vertex where the minimum width starts to limit the left side
        if (floatingYAxis) {
            float xFloat = xforMiniWidth;
            path.lineTo(_outerRect.left + xFloat * _outerRect.width(), _outerRect.top + yToFloat * _outerRect.height());
        }

        path.close();
        mLabelX = _outerRect.left + _outerRect.width() / 2;
        mLabelY = _outerRect.top + (mTop + mBottom) * _outerRect.height() / 2;

        // Properties used in tool tip
        RectF _seriesRect = funnelSeries.mArea.getSeriesBounds();
        // The tooltip sits at the top-center of the slice, shifted by the series bounds into chart
        // coordinates.
        tooltipX = mLabelX + _seriesRect.left;
        tooltipY = _outerRect.top + mTop * _outerRect.height() + _seriesRect.top;
        // Half of the slice height in pixels.
        mActualHeight = (mBottom - mTop) * _outerRect.height() / 2;
        mWidthLabelBottomY = _outerRect.top + mBottom * _outerRect.height();
    }

    /**
     * Implemented for hit testing
     *
     * @param x X value
     * @param y Y value
     * @return index
     */
    @Override
    protected int hitTest(float x, float y) {

        // Builds a region from the outline, clipped to its bounds. The touch coordinates are
        // truncated to int before the test. Returns the slice index in the series, or -1 on a
        // miss.
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        Region funnelregion = new Region();
        funnelregion.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        if (funnelregion.contains((int) x, (int) y)) {
            return funnelSeries.getChartSegments().indexOf(this);
        } else {
            return -1;
        }
    }
}
