package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/*
 * The segment layer of a series: laid out over the plot area, it draws every segment in series
 * coordinates within its clip rect. A reveal animation narrows it further through the View's own
 * setClipBounds(Rect).
 */
class SeriesRenderer extends View implements ChartRenderer {
    final ChartSeries mSeries;
    RectF mClipRect;

    SeriesRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipRect != null) {
            canvas.clipRect(mClipRect);
        }
        // The enum is written in full: inside a View, Visibility names View's own annotation.
        if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
            for (ChartSegment segment : mSeries.mChartSegments) {
                segment.onDraw(canvas);
            }
        }
    }

    @Override
    public void setClipBounds(RectF rect) {
        mClipRect = rect;
    }

    @Override
    public View getView() {
        return this;
    }
}
