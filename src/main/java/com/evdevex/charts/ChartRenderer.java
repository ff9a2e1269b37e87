package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that renders one layer of a series (its segments or its data markers) within its own
 * clip rect.
 */
interface ChartRenderer {
    /**
     * Sets the rect, in the view's own coordinates, outside which nothing is drawn.
     *
     * @param rect The clip rect, or null for the whole view
     */
    void setClipBounds(RectF rect);

    /**
     * Gets the view that does the rendering.
     *
     * @return The view
     */
    View getView();
}
