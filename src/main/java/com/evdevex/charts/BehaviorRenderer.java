package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/*
 * The overlay layer above the series and axes: it covers the whole chart and lets every
 * behaviour draw on it in chart coordinates.
 */
class BehaviorRenderer extends View {
    private final SfChart mChart;

    BehaviorRenderer(Context context, SfChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ChartBehavior behavior : mChart.mBehaviors) {
            behavior.onDraw(canvas);
        }
    }
}
