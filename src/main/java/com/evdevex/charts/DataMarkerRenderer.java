/*
 * A view that draws a series' data markers and labels, clipped to its own rectangle, and that
 * serves as the series' renderer through getView. Drawing is passed to the series, and happens
 * only when the series has data, a data marker and is visible.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

/*
 * Renderer class to draw the marker and label, with its own clip rect.
 */
/**
 * @hide
 *
 */

public class DataMarkerRenderer extends View implements ChartRenderer {
    ChartSeries mSeries;
    RectF mClipRect;

    public DataMarkerRenderer(Context context, ChartSeries series) {
        super(context);
        this.mSeries = series;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A null clip rectangle means the whole canvas is drawn.
        if (mClipRect != null) {
            canvas.clipRect(mClipRect);
        }

        // Draws only when the series has data, a data marker exists and the series is visible.
        if (mSeries.mDataCount > 0 && mSeries.dataMarker != null
                && mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
            mSeries.drawMarkerAndLabel(canvas);
        }
    }

    @Override
    public void setClipBounds(RectF rect) {
        if (mClipRect != rect) {
            mClipRect = rect;
        }

    }

    @Override
    public View getView() {
        // This view is itself the drawing surface.
        return this;
    }

}
