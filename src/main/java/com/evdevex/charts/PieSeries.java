/*
 * Draws data as a pie. createSegments turns each y value into a PieSegment whose sweep is that
 * value's share of the configured angle span, and the other methods read positions back from those
 * segments. Segments are kept in mChartSegments in data order, one per data point including NaN
 * points, so getAngle, the marker methods and the animation can index them directly with a data
 * index. animate scales each segment's angles and bounds from zero up to their laid-out values
 * over one second, redrawing on each frame. Tooltips are anchored at a segment's tooltip point,
 * and the label box is placed on the side that the segment's mid-angle faces.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;

import java.util.ArrayList;

public class PieSeries extends CircularSeries {

    /**
     * Turns on anti-aliasing for the shared paint and sets Metro as the default palette.
     */
    public PieSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    @Override
    protected void createSegments() {
        int dataCount = mDataCount;
        float startAngle = mStartAngle;
        float totalAngle = mEndAngle - mStartAngle;
        float yAxisValue;

        // A span beyond a full turn is wrapped, so 450 becomes 90 and -400 becomes -40. Exactly
        // 360 or -360 is kept because only values past them are reduced, while 720 wraps to 0.
        if (totalAngle > 360) {
            totalAngle = totalAngle % 360;
        } else if (totalAngle < -360) {
            totalAngle = totalAngle % -360;
        }

        double[] yValues = getYValues();
        if (yValues != null) {
            // Absolute values are summed so that negative points still get a positive share, and
            // NaN points add nothing.
            float sum = 0;
            for (int i = 0; i < dataCount; i++) {
                if (!Double.isNaN(yValues[i])) {
                    sum += Math.abs(yValues[i]);
                }
            }

            for (int i = 0; i < dataCount; i++) {
                yAxisValue = (float) yValues[i];

                // Each sweep is the point's share of the span. Values 10, 30, NaN and 60 over 360
                // degrees give a sum of 100 and sweeps of 36, 108, 0 and 216. A negative span
                // makes every sweep negative, so the segments run the other way.
                float sweepAngle = Math.abs(Double.isNaN(yAxisValue) ? 0 : yAxisValue) * (totalAngle / sum);
                // A segment is created even for NaN, with zero sweep, which keeps segment indexes
                // equal to data indexes.
                PieSegment segment = (PieSegment) createSegment();
                segment.series = this;
                segment.setData(startAngle, sweepAngle, yAxisValue);
                mChartSegments.add(segment);
                // Each segment starts where the previous one ended, so the example above gives
                // starts of 0, 36, 144 and 144.
                startAngle += sweepAngle;
            }
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new PieSegment();
    }

    /**
     * Returns the mid-angle stored on the segment for this data point. The index must exist in
     * mChartSegments.
     */
    @Override
    protected float getAngle(int dataPointIndex) {
        PieSegment segment = (PieSegment) mChartSegments.get(dataPointIndex);
        return segment.centerAngle;
    }

    /**
     * Markers go at the segment's stored label point, and the value argument is not used.
     */
    @Override
    protected float getMarkerXPos(int dataIndex, double value) {
        PieSegment segment = (PieSegment) mChartSegments.get(dataIndex);
        return segment.labelX;
    }

    @Override
    protected float getMarkerYPos(int dataIndex, double value) {
        PieSegment segment = (PieSegment) mChartSegments.get(dataIndex);
        return segment.labelY;
    }

    @Override
    void animate() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress rises from 0 to 1 under the decelerating interpolator, quickly at first
                // and then slowing.
                float progress = (Float) animation.getAnimatedValue();
                ArrayList<ChartSegment> segments = mChartSegments;
                // The loop relies on mDataCount matching the segment count, which createSegments
                // keeps by adding one segment per data point.
                for (int i = 0; i < mDataCount; i++) {
                    PieSegment segment = (PieSegment) segments.get(i);
                    // Angles grow from zero toward mActualStartAngle and mActualEndAngle, so all
                    // slices open out together.
                    segment.mStartAngle = segment.mActualStartAngle * progress;
                    segment.mEndAngle = segment.mActualEndAngle * progress;
                    RectF actualBounds = segment.mActualBounds;
                    float width = actualBounds.width();
                    float height = actualBounds.height();
                    // Bounds shrink around their centre. A box 200 wide at progress 0.5 becomes
                    // 100 wide with its left edge moved in by 50, so the pie grows outward from
                    // the middle.
                    float newWidth = width * progress;
                    float newHeight = height * progress;
                    float left = actualBounds.left + (width - newWidth) / 2;
                    float top = actualBounds.top + (height - newHeight) / 2;
                    RectF bounds = new RectF(left, top, left + newWidth, top + newHeight);
                    segment.mCurrentBounds.set(bounds);
                }

                // Requests a redraw on each frame so that the changed angles and bounds appear.
                mSeriesRenderer.getView().invalidate();
            }
        });

        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator(1.3f));
        animator.start();
    }

    @Override
    TooltipInfo getTooltipInfo(float pointX, float pointY, ChartTooltipBehavior tooltipBehavior) {
        // When the base lookup finds nothing, null is returned as is. Otherwise the position is
        // replaced by the segment's tooltip point before calculateTooltipRect is called with info.
        TooltipInfo info = super.getTooltipInfo(pointX, pointY, tooltipBehavior);
        if (info != null) {
            info.mXPosition = ((PieSegment) getChartSegments().get(info.mDataPointIndex)).tooltipX;
            info.mYPosition = ((PieSegment) getChartSegments().get(info.mDataPointIndex)).tooltipY;
        } else {
            return info;
        }

        calculateTooltipRect(info, tooltipBehavior);
        return info;
    }

    @Override
    void generateTooltipRect(ChartTooltipBehavior tooltipBehavior, Size labelSize) {
        // Chooses the side for the label from the segment's mid-angle, computed as the start plus
        // half of getEndAngle() and reduced modulo 360.
        PieSegment segment = (PieSegment) getChartSegments().get(tooltipBehavior.mTooltipInfo.mDataPointIndex);
        float startAngle = segment.getStartAngle();
        float endAngle = segment.getEndAngle() + startAngle;
        float averageAngle = ((startAngle + endAngle) / 2) % 360;

        float standingHeightCorrection = 0;
        // The bands are Right below 55 or above 305, Bottom from 55 up to 135, Left from 135 up to
        // 235, and Top for everything else, including exactly 305 and negative angles. This maps
        // 90 degrees to Bottom and 270 to Top.
        if (averageAngle >= 0 && averageAngle < 55 || averageAngle > 305 && averageAngle <= 360) {
            //Right
            float top = tooltipBehavior.mTooltipInfo.mYPosition - labelSize.mHeight / 2;
            float bottom = tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight / 2;
            // Near the diagonals the box slides along the side instead of staying centred. At 20
            // degrees with a 30-high label the correction is -10, so the box spans from 5 above
            // the point to 25 below it. From 0 up to 15 and above 345 it stays centred.
            if (averageAngle >= 15 && averageAngle < 35) {
                standingHeightCorrection = 5 - labelSize.mHeight / 2;
            } else if (averageAngle >= 35 && averageAngle < 55) {
                standingHeightCorrection = 5 - labelSize.mHeight / 2;
            } else if (averageAngle >= 325 && averageAngle <= 345) {
                standingHeightCorrection = -5 + labelSize.mHeight / 2;
            } else if (averageAngle >= 305 && averageAngle < 325) {
                // From 305 up to 325 the correction is half the height, so the box sits wholly
                // above the point.
                standingHeightCorrection = labelSize.mHeight / 2;
            }

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition + tooltipBehavior.mPointerLength,
                    top - standingHeightCorrection,
                    tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth + tooltipBehavior.mPointerLength,
                    bottom - standingHeightCorrection);
            tooltipBehavior.mActualPosition = ChartElementPosition.Right;
        } else if (averageAngle >= 55 && averageAngle < 135) {
            float standingWidthCorrection = 0;
            //Bottom
            if (averageAngle >= 55 && averageAngle < 75) {
                // At 60 degrees with a 40-wide label the correction is -15, giving a box from 5
                // left of the point to 35 right of it. From 75 up to 105 the box stays centred.
                standingWidthCorrection = 5 - labelSize.mWidth / 2;
            } else if (averageAngle >= 105 && averageAngle <= 135) {
                standingWidthCorrection = -5 + labelSize.mWidth / 2;
            }

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - labelSize.mWidth / 2 - standingWidthCorrection,
                    tooltipBehavior.mTooltipInfo.mYPosition + tooltipBehavior.mPointerLength,
                    tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth / 2 - standingWidthCorrection,
                    tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight + tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
        } else if (averageAngle >= 135 && averageAngle < 235) {
            //Left
            float top = tooltipBehavior.mTooltipInfo.mYPosition - labelSize.mHeight / 2;
            float bottom = tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight / 2;
            if (averageAngle >= 155 && averageAngle < 165) {
                standingHeightCorrection = -labelSize.mHeight / 2;
            } else if (averageAngle >= 135 && averageAngle < 155) {
                // At 140 degrees with a 30-high label the correction is -20, so the box runs from
                // 5 to 35 below the point.
                standingHeightCorrection = -5 - labelSize.mHeight / 2;
            } else if (averageAngle >= 195 && averageAngle <= 215) {
                // At 200 degrees with the same label the correction is 20, so the box runs from 35
                // to 5 above the point.
                standingHeightCorrection = 5 + labelSize.mHeight / 2;
            } else if (averageAngle >= 215 && averageAngle < 235) {
                standingHeightCorrection = labelSize.mHeight / 2;
            }

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength - labelSize.mWidth,
                    top - standingHeightCorrection,
                    tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength,
                    bottom - standingHeightCorrection);
            tooltipBehavior.mActualPosition = ChartElementPosition.Left;
        } else {
            //Top
            float standingWidthCorrection = 0;
            if (averageAngle >= 235 && averageAngle < 255) {
                // At 240 degrees with a 40-wide label the correction is 15, giving a box from 35
                // left of the point to 5 right of it.
                standingWidthCorrection = -5 + labelSize.mWidth / 2;
            } else if (averageAngle >= 285 && averageAngle <= 305) {
                standingWidthCorrection = 5 - labelSize.mWidth / 2;
            }

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - labelSize.mWidth / 2 - standingWidthCorrection,
                    tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength - labelSize.mHeight,
                    tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth / 2 - standingWidthCorrection,
                    tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Top;
        }
    }
}
