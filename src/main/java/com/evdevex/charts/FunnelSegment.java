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
     * @param explodeOffset explode offset
     * @param minimumWidth minimum width
     */
    public void setData(float top, float height, float explodeOffset, float minimumWidth) {
        mTop = top;
        mBottom = top + height;
        mTopRadius = mTop / 2;
        mBottomRadius = mBottom / 2;
        mExplodeOffset = explodeOffset;
        mMinimumWidth = minimumWidth;
    }

    @Override
    public void onLayout() {
        int explodeIndex = funnelSeries.mExplodeIndex;
        int index = funnelSeries.mChartSegments.indexOf(this);
        float outerWidth = funnelSeries.mArea.mAvailableSize.mWidth;
        float outerHeight = funnelSeries.mArea.mAvailableSize.mHeight;
        RectF outerRect = new RectF(0, 0, outerWidth, outerHeight);
        // Only the exploded slice is shifted right, by the series explode offset.
        if (index == explodeIndex)
            outerRect.offset(funnelSeries.mExplodeOffset, 0);
        float rectWidthRatio = mMinimumWidth / outerRect.width();
        // Largest inset that still leaves mMinimumWidth. Example: 40 of 400 pixels gives ratio 0.1
        // and inset 0.45. The radii are capped at this value.
        float maxInset = (1 - rectWidthRatio) * 0.5f;
        // True when the cap takes effect inside this slice, meaning exactly one of its edges is
        // capped. The outline then needs a bend at the crossing height.
        boolean hasBend = (mTopRadius >= maxInset) ^ (mBottomRadius > maxInset);
        // Because each radius is half its y, this equals 2 * maxInset. Example: inset 0.45
        // gives a bend at 0.9. With zero height the result is NaN, but hasBend is then
        // false, so it goes unused.
        float bendY = (mBottom - mTop) * maxInset / (mBottomRadius - mTopRadius);
        float topRadius = Math.min(mTopRadius, maxInset);
        float bottomRadius = Math.min(mBottomRadius, maxInset);
        path = new Path();
        path.moveTo(outerRect.left + topRadius * outerRect.width(), outerRect.top + mTop * outerRect.height());
        path.lineTo(outerRect.left + (1 - topRadius) * outerRect.width(), outerRect.top + mTop * outerRect.height());
        // extra vertex where the minimum width starts to limit the right side
        if (hasBend) {
            float xFloat = 1 - maxInset;
            path.lineTo(outerRect.left + xFloat * outerRect.width(), outerRect.top + bendY * outerRect.height());
        }
        path.lineTo(outerRect.left + (1 - bottomRadius) * outerRect.width(), outerRect.top + mBottom * outerRect.height());
        path.lineTo(outerRect.left + bottomRadius * outerRect.width(), outerRect.top + mBottom * outerRect.height());
        // extra vertex where the minimum width starts to limit the left side
        if (hasBend) {
            float xFloat = maxInset;
            path.lineTo(outerRect.left + xFloat * outerRect.width(), outerRect.top + bendY * outerRect.height());
        }

        path.close();
        mLabelX = outerRect.left + outerRect.width() / 2;
        mLabelY = outerRect.top + (mTop + mBottom) * outerRect.height() / 2;

        // Properties used in tool tip
        RectF seriesBounds = funnelSeries.mArea.getSeriesBounds();
        // The tooltip sits at the top-center of the slice, shifted by the series bounds into chart
        // coordinates.
        tooltipX = mLabelX + seriesBounds.left;
        tooltipY = outerRect.top + mTop * outerRect.height() + seriesBounds.top;
        // Half of the slice height in pixels.
        mActualHeight = (mBottom - mTop) * outerRect.height() / 2;
        mWidthLabelBottomY = outerRect.top + mBottom * outerRect.height();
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
