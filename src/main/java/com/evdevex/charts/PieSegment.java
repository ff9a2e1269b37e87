package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * A slice of a pie series. Angles are in degrees, clockwise from the positive x axis; mEndAngle
 * holds the sweep, not an absolute end angle.
 */
public class PieSegment extends ChartSegment {
    PieSeries series;
    float mStartAngle;
    // The sweep in degrees.
    float mEndAngle;
    // The angles the animation grows mStartAngle and mEndAngle to.
    float mActualStartAngle;
    float mActualEndAngle;
    // The value of the slice; NaN draws nothing.
    float yValue;
    float mRadius;
    // The bounds of the whole pie (moved out when exploded); mCurrentBounds is what is drawn,
    // smaller while animating.
    RectF mActualBounds = new RectF();
    RectF mCurrentBounds = new RectF();
    // The pie's centre before any explode, in series coordinates.
    float centerX;
    float centerY;
    // The middle angle of the slice in radians.
    float centerAngle;
    // The label anchor in series coordinates and the tooltip anchor in chart coordinates.
    float labelX;
    float labelY;
    float tooltipX;
    float tooltipY;

    /**
     * Sets the start angle, the sweep (both in degrees) and the value of the slice.
     */
    public void setData(float startAngle, float sweepAngle, float value) {
        mStartAngle = mActualStartAngle = startAngle;
        mEndAngle = mActualEndAngle = sweepAngle;
        yValue = value;
    }

    float getStartAngle() {
        return mStartAngle;
    }

    // The sweep in degrees.
    float getEndAngle() {
        return mEndAngle;
    }

    /*
     * The pie is a square of min(available width, height) x circular coefficient around the series
     * centre; for 400 x 300 and 0.8 the radius is 120. An exploded slice moves the series' explode
     * radius along its middle angle. Inside labels sit halfway out, the others on the edge. The
     * layout uses the target angles, as the animation scales the drawn ones.
     */
    @Override
    public void onLayout() {
        int segmentIndex = series.mChartSegments.indexOf(this);
        boolean exploded = segmentIndex == series.getExplodeIndex() || series.mExplodeAll;
        Size availableSize = series.mArea.mAvailableSize;
        float seriesSize = Math.min(availableSize.mWidth, availableSize.mHeight) * series.mCircularCoefficient;
        mRadius = seriesSize / 2;
        mActualBounds = new RectF(series.center.x - mRadius, series.center.y - mRadius,
                series.center.x + mRadius, series.center.y + mRadius);
        centerX = mActualBounds.centerX();
        centerY = mActualBounds.centerY();
        centerAngle = (mActualStartAngle + mActualEndAngle / 2) * 0.017453292f;
        if (exploded) {
            series.explodeBounds(mActualBounds, centerAngle);
        }
        mCurrentBounds = new RectF(mActualBounds);

        series.radius = mRadius;
        float r = exploded ? mRadius + series.mExplodeRadius : mRadius;
        RectF seriesBounds = series.mArea.getSeriesBounds();
        tooltipX = centerX + (float) Math.cos(centerAngle) * r + seriesBounds.left;
        tooltipY = centerY + (float) Math.sin(centerAngle) * r + seriesBounds.top;

        if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            series.radius = mRadius / 2;
        }
        r = exploded ? series.radius + series.mExplodeRadius : series.radius;
        labelX = centerX + (float) Math.cos(centerAngle) * r;
        labelY = centerY + (float) Math.sin(centerAngle) * r;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Float.isNaN(yValue)) {
            return;
        }
        canvas.drawArc(mCurrentBounds, mStartAngle, mEndAngle, true, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            canvas.drawArc(mCurrentBounds, mStartAngle, mEndAngle, true, getStrokePaint());
        }
    }

    /*
     * A hit lies within the drawn radius and within the sweep, measured from the start angle in
     * the sweep's direction; for example a slice from 300 with sweep 90 takes a point at 10.
     */
    @Override
    protected int hitTest(float x, float y) {
        float dx = x - mCurrentBounds.centerX();
        float dy = y - mCurrentBounds.centerY();
        if (Float.isNaN(yValue) || Math.hypot(dx, dy) > mCurrentBounds.width() / 2) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromStart = ((mEndAngle >= 0 ? angle - mStartAngle : mStartAngle - angle) % 360 + 360) % 360;
        return fromStart < Math.abs(mEndAngle) ? series.getChartSegments().indexOf(this) : -1;
    }
}
