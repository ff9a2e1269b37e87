package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/*
 * The strip-line layer (SfChart.mChartStripLinesRenderer). It covers the whole chart, at (0, 0),
 * while strip-line rects are in series coordinates, so it draws translated to the series-bounds
 * origin and clipped to the plot area.
 */
class StripLinesRenderer extends View {
    private final SfChart mChart;

    StripLinesRenderer(Context context, SfChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = mChart.getSeriesBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.clipRect(0, 0, bounds.width(), bounds.height());
        for (ChartAxis axis : mChart.mAxes) {
            for (ChartStripLine stripLine : axis.mStripLines) {
                // The enum is written in full: inside a View, Visibility names View's own annotation.
                if (stripLine.getVisibility() == com.evdevex.charts.enums.Visibility.Visible) {
                    stripLine.drawStripLines(canvas, axis, stripLine);
                }
            }
        }
        canvas.restore();
    }
}
