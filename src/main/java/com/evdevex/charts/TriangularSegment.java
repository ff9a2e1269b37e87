package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

/**
 * Base class of the funnel and pyramid slices: the subclass builds the slice's outline in
 * onLayout, and this class draws it.
 */
public abstract class TriangularSegment extends ChartSegment {
    // The outline in series coordinates; null until the first layout.
    Path path;
    // The tooltip anchor in chart coordinates.
    float tooltipX;
    float tooltipY;

    @Override
    public void onDraw(Canvas canvas) {
        if (path == null) {
            return;
        }
        canvas.drawPath(path, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            canvas.drawPath(path, getStrokePaint());
        }
    }
}
