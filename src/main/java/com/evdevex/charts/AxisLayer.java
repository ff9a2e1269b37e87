package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The layer that draws every axis of the chart (line, ticks and labels) in chart space.
 */
class AxisLayer extends View {
    final SfChart mSfChart;

    AxisLayer(Context context, SfChart chart) {
        super(context);
        mSfChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a cartesian area (areaType 0) has axes.
        if (mSfChart.areaType != 0) {
            return;
        }
        for (ChartAxis axis : mSfChart.mAxes) {
            axis.onDraw(canvas);
        }
    }
}
