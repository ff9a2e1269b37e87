package com.evdevex.charts;

import android.graphics.Canvas;
import android.view.View;

/**
 * Base class of the behaviours added to an {@link SfChart} through {@link SfChart#addBehavior(ChartBehavior)}.
 * The chart passes its touches on to each behaviour, and the behaviours draw on an overlay above the series and axes.
 */
public abstract class ChartBehavior {
    // The chart and its overlay view, both set by SfChart.addBehavior.
    SfChart sfChart;
    View behaviorRenderer;
    boolean isDoubleTapActivated;

    /**
     * Called when the user long presses on the chart, with the position in chart coordinates.
     *
     * @param x The x position
     * @param y The y position
     */
    protected void onLongPress(float x, float y) {
    }

    /**
     * Called when the touch moves over the chart, with the position in chart coordinates.
     *
     * @param x The x position
     * @param y The y position
     */
    protected void onTouchMove(float x, float y) {
    }

    /**
     * Called when the touch is lifted from the chart, with the position in chart coordinates.
     *
     * @param x The x position
     * @param y The y position
     */
    protected void onTouchUp(float x, float y) {
    }

    /**
     * Called at the end of every layout pass of the chart.
     */
    protected void onLayoutUpdated() {
    }

    /**
     * Draws the behaviour on the chart's overlay, in chart coordinates.
     *
     * @param canvas The canvas to draw on
     */
    protected void onDraw(Canvas canvas) {
    }

    // Redraws the overlay; does nothing before the behaviour is added to a chart.
    void invalidate() {
        if (behaviorRenderer != null) {
            behaviorRenderer.invalidate();
        }
    }
}
