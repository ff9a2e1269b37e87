package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * This is an internal class.
 */
public class DoughnutSegment extends PieSegment {

    float innerRadius;
    Path segmentPath = new Path();

    /**
     * The sweepAngle argument is stored as the sweep in degrees, not an absolute end angle. onLayout
     * passes it to arcTo as the sweep.
     */
    @Override
    public void setData(float startAngle, float sweepAngle, float value) {
        mStartAngle = startAngle;
        mEndAngle = sweepAngle;

        // This holds when the start angle is zero, or too small to change the float sum. In that
        // case the sweep is trimmed by 0.0001 degrees.
        if (mStartAngle + mEndAngle == mEndAngle) {
            mEndAngle = (float) (mEndAngle - 0.0001);
        }
        yValue = value;
    }


    @Override
    public void onLayout() {

        // Find the series rectangle and center points
        float seriesSize;

        // The path is rebuilt on every layout, so it is cleared first. Otherwise earlier contours
        // would be drawn again.
        segmentPath.reset();

        // Calculate segment rectangle
        int explodeIndex = this.series.mExplodeIndex;
        int segmentIndex = this.series.mChartSegments.indexOf(this);

        // Find the explode status
        boolean explodeAll = this.series.mExplodeAll;

        // Find the series size from series available rectangle
        seriesSize = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * series.mCircularCoefficient;
        // For an available area of 400x300 and a coefficient of 0.8, seriesSize is 240 and the
        // radius is 120.
        mRadius = seriesSize / 2;

        // Find the actual series rectangle
        float seriesX = (series.center.x * 2 - seriesSize) / 2;
        // This is center minus half the size, so the square is centred on series.center.
        float seriesY = (series.center.y * 2 - seriesSize) / 2;

        //Main path bounds for both inner and outer path circle
        mActualBounds = new RectF(seriesX, seriesY, seriesX + seriesSize, seriesY + seriesSize);
        mCurrentBounds = new RectF(mActualBounds);

        // The centre is taken before any explode. Tooltip and label positions make up for it by
        // adding mExplodeRadius to their radius.
        centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();

        // The angle passed is (2*start + sweep)/2 in radians, which is the segment's middle angle.
        if (explodeIndex == segmentIndex || explodeAll) {
            // Do the explode if point is in middle
            series.explodeBounds(mActualBounds, ((mStartAngle * 2 * 0.017453292f + mEndAngle * 0.017453292f) / 2));
            mCurrentBounds = new RectF(mActualBounds);
        }

        //Calculate radius for Inner path
        innerRadius = (Math.min(mActualBounds.width(), mActualBounds.height()) / 2) * ((DoughnutSeries) series).mDoughnutCoefficient;

        double fullRadian = mStartAngle * (Math.PI / 180);
        segmentPath.moveTo((float) (mCurrentBounds.centerX() + innerRadius * Math.cos(fullRadian)), (float) (mCurrentBounds.centerY() + innerRadius * Math.sin(fullRadian)));
        // forceMoveTo starts a new contour at the outer arc's start, so the preceding moveTo adds
        // no connecting line.
        segmentPath.arcTo(mActualBounds, mStartAngle, mEndAngle, true);
        //resize the current bounds with inner radius value
        mCurrentBounds = new RectF(mCurrentBounds.centerX() - innerRadius, mCurrentBounds.centerY() - innerRadius,
                mCurrentBounds.centerX() + innerRadius, mCurrentBounds.centerY() + innerRadius);
        // The inner arc runs backwards from start+sweep with a negative sweep. It joins the outer
        // arc's end and ends at the start angle, and close() in onDraw links it back to the outer
        // start.
        segmentPath.arcTo(mCurrentBounds, mStartAngle + mEndAngle, -mEndAngle, false);

        // Find the center radian for the segment
        centerAngle = (mStartAngle + mEndAngle / 2) * 0.017453292f;

        // Update the series radius with the segment radius
        series.radius = mRadius;

        // Calculate and update tool tip position
        float r = (segmentIndex == series.getExplodeIndex() || explodeAll) ? series.radius + series.mExplodeRadius : series.radius;
        RectF seriesBounds = this.series.mArea.getSeriesBounds();
        tooltipX = centerX + (float) Math.cos(centerAngle) * r + seriesBounds.left;
        tooltipY = centerY + (float) Math.sin(centerAngle) * r + seriesBounds.top;

        //Calculate the label bounds for all the labels
        if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            // This is the middle of the ring, (outer + inner)/2. With radii of 120 and 60 the
            // labels sit at 90.
            series.radius = ((seriesSize / 4) + (innerRadius / 2));
        }

        r = (segmentIndex == series.getExplodeIndex() || explodeAll) ? series.radius + series.mExplodeRadius : series.radius;
        labelX = centerX + (float) Math.cos(centerAngle) * r;
        labelY = centerY + (float) Math.sin(centerAngle) * r;
    }

    @Override
    public void onDraw(Canvas canvas) {
        segmentPath.close();
        if (!Double.isNaN(yValue)) {
            canvas.drawPath(segmentPath, getFillPaint());
            if (mStrokeWidth > 0 && (mStrokeColor != Color.TRANSPARENT)) {
                canvas.drawPath(segmentPath, getStrokePaint());
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        return isPointInSegment(mRadius, x, y) ? series.getChartSegments().indexOf(this) : -1;
    }

    boolean isPointInSegment(double radius, double x, double y) {
        double distanceSquared = 0;
        double angle1 = 0.0d;
        double x2 = mCurrentBounds.centerX(), y2 = mCurrentBounds.centerY();
        double angle;

        // Shift to the center
        x -= x2;
        y -= y2;

        angle = Math.toDegrees(Math.atan2(y, x));

        // Range from zero to 360 angle
        angle = (angle < 0) ? angle + 360 : angle;
        //compute squared distance
        distanceSquared = x * x + y * y;

        angle1 = Math.abs(mStartAngle) + Math.abs(mEndAngle);
        // This shifts points past the 360 wrap. With a series start of 270 and a segment from 300
        // with sweep 90, angle1 is 390, and a point at 10 degrees becomes 370, inside the segment.
        angle = (series.mStartAngle < series.mEndAngle) ? (series.mStartAngle > 0 && angle1 > 360 && angle < series.mStartAngle) ? angle + 360 : angle

                : (mEndAngle > 0 && angle1 < 360 && angle > mStartAngle) ? angle + 360 : angle;
        // Squared distances avoid a square root. The range between the inner and outer radius
        // excludes the hole.
        if ((distanceSquared >= (innerRadius * innerRadius)) && (distanceSquared <= (radius * radius))) {
            if (series.mStartAngle > series.mEndAngle) {
                x = mStartAngle;
                return (x > angle && angle > angle1);
            } else {
                x = Math.abs(mStartAngle);
                return (x < angle && angle < angle1);
            }
        }
        return false;
    }
}
