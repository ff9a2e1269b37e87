/*
 * Plots one series' x/y points through a single FastLineSegment made of straight pieces, with an
 * optional path effect, a left-to-right reveal animation and label placement handed to the
 * ChartDataMarkerHelper line helpers. getRenderer keeps the renderer's view, so a later
 * setPathEffect can change its layer type.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * <p><b>Fast Line chart</b> is mainly used for fast plotting of huge number of data points in one series.</p>
 */
public class FastLineSeries extends XyDataSeries {
    View view;

    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    /**
     * A non-null effect puts the view on a software layer and null returns it to no layer; before
     * getRenderer has run, only the paint changes.
     */
    public void setPathEffect(PathEffect pathEffect) {
        // A path effect is set for the line series.
        if (view != null) {
            if (pathEffect != null) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        this.mPaint.setPathEffect(pathEffect);
    }

    public FastLineSeries() {
        super();
        mPaint.setAntiAlias(true);
    }

    @Override
    ChartRenderer getRenderer(Context context) {
        // An effect set before the renderer existed still gets its software layer here.
        ChartRenderer renderer = super.getRenderer(context);
        if (getPathEffect() != null) {
            renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view = renderer.getView();
        return renderer;
    }
    @Override
    protected void createSegments() {
        // One segment covers every point; mSeries is set before setData because updateMinMax reads
        // and writes the series.
        FastLineSegment segment = (FastLineSegment) createSegment();
        segment.mSeries = this;
        segment.setData(getXValues(), getYValues());
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new FastLineSegment();
    }

    @Override
    void animate() {
        // Animates an integer from the clip rect's left to its right over 1000 ms; each update
        // clips the renderer view to that width from x 0, revealing the line left to right.
        // setClipBounds needs API 18, so older versions show no reveal.
        final RectF seriesClipRect = mArea.mSeriesClipRect;
        ValueAnimator animator = ValueAnimator.ofInt((int) seriesClipRect.left, (int) seriesClipRect.right);
        animator.setDuration(1000L);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mSeriesRenderer.getView().setClipBounds(new Rect(0, 0, (Integer) valueAnimator.getAnimatedValue(), (int) seriesClipRect.height()));
                }
            }
        });
        animator.setInterpolator(new DecelerateInterpolator(1.3f));
    }

    @Override
    void drawAutoLabel(int position, Canvas canvas, String label, float cx, float cy, float yValue,
                       float x, double y, float arcWidth) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, position, canvas, label, cx, cy, yValue,
                x, arcWidth, mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int position, Canvas canvas, String label, float cx, float cy, float yValue,
                        float x, double y, float arcWidth) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, position, canvas, label, cx, cy, yValue, x,
                arcWidth);
    }

    @Override
    void drawOuterLabel(int position, Canvas canvas, String label, float cx, float cy, float yValue,
                        float x, double y, float arcWidth) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, position, canvas, label, cx, cy, yValue, x,
                arcWidth);
    }

    @Override
    boolean isIndividualSegment() {
        // Reports false, matching createSegments, which builds one segment for all points.
        return false;
    }
}
