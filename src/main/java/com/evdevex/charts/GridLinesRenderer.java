package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.Orientation;

/**
 * The layer that draws the minor grid lines: a line across the plot at each minor tick of every
 * range axis that shows them, clipped to the series bounds.
 */
class GridLinesRenderer extends View {
    final SfChart mSfChart;

    GridLinesRenderer(Context context, SfChart chart) {
        super(context);
        mSfChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a cartesian area (areaType 0) has axes.
        if (mSfChart.areaType != 0) {
            return;
        }
        RectF bounds = mSfChart.getSeriesBounds();
        canvas.save();
        canvas.clipRect(bounds);
        for (ChartAxis axis : mSfChart.mAxes) {
            if (!(axis instanceof RangeAxisBase) || !((RangeAxisBase) axis).canDrawMinorGridLines()) {
                continue;
            }
            RangeAxisBase rangeAxis = (RangeAxisBase) axis;
            Paint paint = rangeAxis.mMinorGridLineStyle.getPaint();
            for (double value : rangeAxis.mSmallTickPoints) {
                // Placed and rounded as CartesianAxisElementRenderer places the minor ticks, so
                // each line meets its tick.
                float coefficient = axis.valueToCoefficient(value);
                if (axis.mOrientation == Orientation.Horizontal) {
                    float x = bounds.left + axis.mActualPlotOffset + Math.round(coefficient * axis.mRenderedRect.width());
                    canvas.drawLine(x, bounds.top, x, bounds.bottom, paint);
                } else {
                    float y = bounds.top + axis.mActualPlotOffset + Math.round((1 - coefficient) * axis.mRenderedRect.height());
                    canvas.drawLine(bounds.left, y, bounds.right, y, paint);
                }
            }
        }
        canvas.restore();
    }
}
