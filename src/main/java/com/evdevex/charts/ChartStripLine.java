package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.Date;
import java.util.Iterator;

/**
 * Represents the class which contains the properties of strip line for an axis.
 */
public class ChartStripLine {

    /**
     * These three fields stay package-private so NumericalStripLine can read the repeat step and
     * the width and set the end of the repeat run.
     */
    double mRepeatEvery;
    double mWidth;
    double mActualRepeatUntil;
    private boolean mIsSegmented;
    private boolean mIsPixelWidth;
    private Visibility mVisibility = Visibility.Visible;
    /**
     * The default fill is a light grey with alpha 229, so the series stay faintly visible through
     * the band.
     */
    private int mFillColor = Color.argb(229, 221, 221, 221);
    private int mStrokeColor;
    private float mStrokeWidth;
    private float mCornerRadius;
    private Object mSegmentStart;
    private Object mSegmentEnd;
    private PathEffect mStrokePathEffect;
    private String mText;
    private String mSegmentAxisName;
    /**
     * NaN until a start is resolved, and drawStripLines begins its walk from this value.
     */
    double mActualStart = Double.NaN;
    /**
     * One Paint is shared by getFillPaint and getStrokePaint, and each call reconfigures it. Use
     * the returned paint before calling the other getter.
     */
    private final Paint mPaint = new Paint();

    /**
     * The class which contains the label for strip line
     */
    ChartStripLineLabelStyle mLabelStyle;
    ChartAxis mAxis;

    /**
     * Initializes a new instance of the ChartStripLine class.
     */
    public ChartStripLine() {
        // The label gets no border, a transparent stroke, black text and a 4-pixel margin on each
        // side. drawLabel grows the label background by these margins.
        mLabelStyle = new ChartStripLineLabelStyle();
        mLabelStyle.setStrokeWidth(0);
        mLabelStyle.setStrokeColor(Color.TRANSPARENT);
        mLabelStyle.setTextColor(Color.BLACK);
        mLabelStyle.marginLeft = 4;
        mLabelStyle.marginTop = 4;
        mLabelStyle.marginRight = 4;
        mLabelStyle.marginBottom = 4;
    }

    /**
     * Gets the width of strip line.
     *
     * @return The value
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Gets the corner radius of strip line.
     *
     * @return The value
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Gets the name of the axis that is to be considered while Segmentation of Strip Line
     *
     * @return The value
     */
    public String getSegmentAxisName() {
        return mSegmentAxisName;
    }

    /**
     * Gets the property that tells whether the Strip Line is segmented or not.
     *
     * @return The value
     */
    public boolean isSegmented() {
        return mIsSegmented;
    }

    /**
     * Gets the repeat every path value of strip line.
     *
     * @return The value
     */
    public double getRepeatEvery() {
        return mRepeatEvery;
    }

    /**
     * Gets the property that tells whether the Strip Line width defines Pixel or axis value
     * Units.
     *
     * @return The value
     */
    public boolean isPixelWidth() {
        return mIsPixelWidth;
    }

    /**
     * Gets the visibility of the strip line.
     *
     * @return The visibility of the strip line. The default value is Visibility.Visible
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Gets fill color of the strip line.
     *
     * @return Color value for the interior part of the strip line.
     */
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Gets stroke color of the strip line.
     *
     * @return Color value for the outer border of the strip line.
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Gets the stroke width of strip line.
     *
     * @return The value
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Gets the path effects that defines the line or dash pattern for the paths traced by the
     * Strip Line.
     *
     * @return The value
     *
     */
    public PathEffect getStrokePathEffect() {
        return mStrokePathEffect;
    }

    /**
     * Gets text of strip line.
     *
     * @return Text for the strip line.
     */
    public String getText() {
        return mText;
    }

    /**
     * Gets the text style and the background style to display strip line text label.
     *
     * @return The value
     */
    public ChartStripLineLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Gets property for segmented strip line that starts with a specific value in the segment axis range.
     *
     * @return The value
     */
    public Object getSegmentStart() {
        return mSegmentStart;
    }

    /**
     * Gets property for segmented strip line that ends with a specific value in the segment axis range.
     *
     * @return The value
     */
    public Object getSegmentEnd() {
        return mSegmentEnd;
    }

    /**
     * Sets the width of strip line.
     *
     * @param value The value
     */
    public void setWidth(double value) {
        // Setting an equal value does nothing. A change redraws only once the strip line is
        // attached to an axis.
        if (mWidth == value) {
            return;
        }
        mWidth = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the corner radius of strip line.
     *
     * @param value The value
     */
    public void setCornerRadius(float value) {
        if (mCornerRadius == value) {
            return;
        }
        this.mCornerRadius = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the name of the axis that is to be considered while Segmentation of Strip Line
     *
     * @param value The value
     */
    public void setSegmentAxisName(String value) {
        if (mSegmentAxisName == value) {
            return;
        }
        this.mSegmentAxisName = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the repeat every path value of strip line.
     *
     * @param value The value
     */
    public void setRepeatEvery(double value) {
        if (mRepeatEvery == value) {
            return;
        }
        this.mRepeatEvery = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the property that tells whether the Strip Line is segmented or not.
     *
     * @param value The value
     */
    public void setSegmented(boolean value) {
        if (this.mIsSegmented == value) {
            return;
        }
        this.mIsSegmented = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the property that tells whether the Strip Line width defines Pixel or axis value
     * Units.
     *
     * @param value The value
     */
    public void setPixelWidth(boolean value) {
        if (this.mIsPixelWidth == value) {
            return;
        }
        this.mIsPixelWidth = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the visibility of the strip line.
     *
     * @param value The visibility of the strip line. The default value is Visibility.Visible
     */
    public void setVisibility(Visibility value) {
        if (this.mVisibility == value) {
            return;
        }
        this.mVisibility = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets fill color of the strip line.
     *
     * @param value Color value for the interior part of the strip line.
     */
    public void setFillColor(int value) {
        if (mFillColor == value) {
            return;
        }
        this.mFillColor = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets stroke color of the strip line.
     *
     * @param value Color value for the outer border of the strip line.
     */
    public void setStrokeColor(int value) {
        // Unlike most setters, this one has no equality check, so it always requests a redraw
        // while attached.
        mStrokeColor = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the path effects that defines the line or dash pattern for the paths traced by the
     * Strip Line.
     *
     * @param value The value
     *
     */
    public void setStrokePathEffect(PathEffect value) {
        mStrokePathEffect = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the stroke width of strip line.
     *
     * @param value The value
     */
    public void setStrokeWidth(float value) {
        mStrokeWidth = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets text of strip line.
     *
     * @param value Text for the strip line.
     */
    public void setText(String value) {
        if (mText == value) {
            return;
        }
        mText = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets property for segmented strip line that starts with a specific value in the segment axis range.
     *
     * @param value The value
     */
    public void setSegmentStart(Object value) {
        if (mSegmentStart == value) {
            return;
        }
        this.mSegmentStart = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets property for segmented strip line that ends with a specific value in the segment axis range.
     *
     * @param value The value
     */
    public void setSegmentEnd(Object value) {
        if (mSegmentEnd == value) {
            return;
        }
        this.mSegmentEnd = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * A Number gives its double value and a Date gives its epoch milliseconds. Null or any other
     * type gives 0, so only a Number holding NaN reaches the NaN checks in the rect methods.
     */
    private double convertToDouble(Object object) {
        double value = 0d;
        if (object instanceof Number) {
            value = ((Number) object).doubleValue();
        } else if (object instanceof Date) {
            value = ((Date) object).getTime();
        }
        return value;
    }

    /**
     * Builds the band rectangle for a horizontal axis in series-area coordinates, or returns null
     * when there is nothing to draw. An unsegmented band spans the full plot height. A segmented
     * band spans segStart to segEnd on the perpendicular axis.
     */
    private RectF getHorizontalStripLineRect(ChartAxis xaxis, ChartAxis yaxis, ChartStripLine stripLine, double start) {

        RectF chartStripLineRect = null;
        float y1, y2, x1, x2;
        x1 = xaxis.valueToPoint(start);

        if (!stripLine.mIsSegmented) {
            double end = getActualEnd(start);
            // Skips a band lying wholly outside the visible range. For example, a band from 12 to
            // 15 is skipped when the visible range is 0 to 10.
            if (end < xaxis.mVisibleRange.mStart || start > xaxis.mVisibleRange.mEnd) {
                return null;
            }

            // With pixel width, mWidth is added in screen pixels instead of being converted from
            // axis units.
            if (stripLine.mIsPixelWidth) {
                x2 = (float) (x1 + stripLine.mWidth);
            } else {
                x2 = xaxis.valueToPoint(end);
            }

            // This is the axis' right edge moved into series coordinates, so x2 never runs past
            // the plot area.
            float lastXPoint = xaxis.mArrangeRect.width() + xaxis.mArrangeRect.left - xaxis.mSfChart.getSeriesBounds().left;

            x2 = lastXPoint > x2 ? x2 : lastXPoint;

            // An inverted axis can map start to the right of end. Swapping keeps left no greater
            // than right for RectF.
            if (x1 > x2) {
                float temp = x1;
                x1 = x2;
                x2 = temp;
            }

            y1 = xaxis.mSfChart.mChartStripLinesRenderer.getTop();
            y2 = yaxis.mArrangeRect.height() + yaxis.mArrangeRect.top;


            chartStripLineRect = new RectF(x1, y1, x2, y2);

        } else {
            double segStart = convertToDouble(stripLine.mSegmentStart);
            double segEnd = convertToDouble(stripLine.mSegmentEnd);

            if (Double.isNaN(segStart) || Double.isNaN(segEnd)) {
                return null;
            }

            if (stripLine.mIsPixelWidth) {
                x2 = (float) (x1 + stripLine.mWidth);
            } else {
                double end = getActualEnd(start);
                // The end value is clamped to the visible end before conversion, because the
                // segmented path has no range rejection.
                x2 = xaxis.valueToPoint(end > xaxis.mVisibleRange.mEnd ? xaxis.mVisibleRange.mEnd : end);
            }
            y1 = yaxis.valueToPoint(segStart);
            y2 = yaxis.valueToPoint(segEnd);


            if (y1 > y2) {
                float temp = y1;
                y1 = y2;
                y2 = temp;
            }
            if (x1 > x2) {
                float temp = x1;
                x1 = x2;
                x2 = temp;
            }

            chartStripLineRect = new RectF(x1, y1, x2, y2);
        }

        return chartStripLineRect;
    }

    /**
     * Builds the band rectangle for a vertical axis. Screen y grows downward, so a band extends
     * upward from the start point by subtracting from y1.
     */
    private RectF getVerticalStripLineRect(ChartAxis axis, ChartAxis perpendicularAxis, ChartStripLine stripLine, double start) {

        RectF chartStripLineRect = null;
        float y1, y2, x1, x2;

        y1 = axis.valueToPoint(start);
        if (!stripLine.mIsSegmented) {
            if (stripLine.mIsPixelWidth) {
                // Pixel width is capped at the axis height. For example, a width of 500 on a
                // 300-pixel axis gives y2 = y1 - 300.
                if (stripLine.mWidth < axis.mArrangeRect.height()) {
                    y2 = (float) (y1 - stripLine.mWidth);
                } else {
                    y2 = y1 - axis.mArrangeRect.height();
                }
            } else {
                double end = getActualEnd(start);
                y2 = axis.valueToPoint(end);
            }

            // Keeps y2 at or below the axis top in series coordinates, so the band cannot rise
            // above the plot area.
            float topPoint = axis.mArrangeRect.top - axis.mSfChart.getSeriesBounds().top;

            y2 = y2 > topPoint ? y2 : topPoint;

            if (y1 > y2) {
                float temp = y1;
                y1 = y2;
                y2 = temp;
            }

            // An unsegmented band spans the full width of the perpendicular axis, shifted into
            // series coordinates.
            x1 = perpendicularAxis.mArrangeRect.left - axis.mSfChart.getSeriesBounds().left;
            x2 = perpendicularAxis.mArrangeRect.width() + perpendicularAxis.mArrangeRect.left - axis.mSfChart.getSeriesBounds().left;

            chartStripLineRect = new RectF(x1, y1, x2, y2);

        } else {

            double segStart = convertToDouble(stripLine.mSegmentStart);
            double segEnd = convertToDouble(stripLine.mSegmentEnd);
            if (Double.isNaN(segStart) || Double.isNaN(segEnd)) {
                return null;
            }
            if (stripLine.mIsPixelWidth) {
                y2 = (float) (y1 - stripLine.mWidth);
            } else {
                double end = getActualEnd(start);
                y2 = axis.valueToPoint(end > axis.mVisibleRange.mEnd ? axis.mVisibleRange.mEnd : end);
            }
            x1 = perpendicularAxis.valueToPoint(segStart);
            x2 = perpendicularAxis.valueToPoint(segEnd);

            if (x1 > x2) {
                float temp = x1;
                x1 = x2;
                x2 = temp;
            }
            if (y1 > y2) {
                float temp = y1;
                y1 = y2;
                y2 = temp;
            }

            chartStripLineRect = new RectF(x1, y1, x2, y2);
        }

        return chartStripLineRect;
    }

    /**
     * This class returns 0, so non-pixel bands computed here end at value 0 unless a subclass
     * overrides this method.
     */
    double getActualEnd(double start) {
        return 0;
    }

    /**
     * Returning 0 here makes step 0 in drawStripLines, so the band is drawn only once.
     */
    double getActualPeriodStrip() {
        return 0;
    }

    /**
     * Positions the label inside labelRect and then delegates drawing to drawLabel. mText must be
     * non-null; the caller checks it.
     */
    private void drawText(Canvas graphics, RectF labelRect, ChartStripLine stripLine) {
        float x1, y1;
        Rect rect = new Rect();
        Paint paint = stripLine.mLabelStyle.getTextPaint();
        paint.getTextBounds(stripLine.mText, 0, stripLine.mText.length(), rect);
        if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Center) {
            // Center alignment subtracts half the rect and the text's bounds centre. For example,
            // a rect from 100 to 200 with a bounds centerX of 20 gives x1 = 200 - 50 - 20 = 130.
            x1 = labelRect.right - (labelRect.width() / 2) - rect.centerX();
        } else if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Near) {
            x1 = labelRect.left;
        } else {
            // Far alignment ends the text at the right edge. Twice the bounds centre is about the
            // text width when the bounds start near 0.
            x1 = labelRect.right - (rect.exactCenterX() * 2);
        }
        if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Center) {
            y1 = labelRect.bottom - (labelRect.height() / 2) - rect.exactCenterY();
        } else if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Near) {
            // y1 is a text baseline. Text bounds lie above the baseline with negative top, so
            // height plus exactCenterY is about half the height. For bounds from -20 to 0, this
            // gives top + 10.
            y1 = labelRect.top + rect.height() + rect.exactCenterY();
        } else {
            y1 = labelRect.bottom;
        }


        if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Near) {
            // Near and Far pull the label in by the left or right margin so that drawLabel's
            // margin-expanded background stays inside the band.
            stripLine.drawLabel(graphics, new RectF(x1 + mLabelStyle.marginLeft, y1 - rect.height(), x1 + rect.width(), y1));
        } else if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Far) {
            stripLine.drawLabel(graphics, new RectF(x1, y1 - rect.height(), x1 + rect.width() - mLabelStyle.marginRight, y1));
        } else {
            stripLine.drawLabel(graphics, new RectF(x1, y1 - rect.height(), x1 + rect.width(), y1));
        }
    }

    /**
     * Gets the paint object without fill style for strip line.
     *
     * @return Paint object.
     */
    private Paint getStrokePaint() {
        this.mPaint.setColor(this.mStrokeColor);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth(this.mStrokeWidth);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setPathEffect(this.mStrokePathEffect);
        return this.mPaint;
    }

    /**
     * Gets the paint objects without stroke style for strip line.
     *
     * @return Paint object.
     */
    private Paint getFillPaint() {
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(this.mFillColor);
        return this.mPaint;
    }

    protected void drawRect(Canvas graphics, RectF rect) {
        graphics.drawRoundRect(rect, this.mCornerRadius, this.mCornerRadius, getFillPaint());
        graphics.drawRoundRect(rect, this.mCornerRadius, this.mCornerRadius, getStrokePaint());
    }

    /**
     * save and restore bracket the optional rotation so it does not leak into later drawing on the
     * canvas. A non-zero angle reads mText, so mText must be non-null in that case.
     */
    protected void drawLabel(Canvas graphics, RectF labelRect) {
        graphics.save();
        if (this.getLabelStyle().mAngle != 0) {
            Rect rect = new Rect();
            Paint paint = mLabelStyle.getTextPaint();
            paint.getTextBounds(mText, 0, mText.length(), rect);
            graphics.rotate(this.getLabelStyle().mAngle, labelRect.left + rect.exactCenterX(), labelRect.bottom + rect.exactCenterY());
        }
        float marginLeft, marginRight, marginBottom, marginTop;
        marginLeft = mLabelStyle.marginLeft;
        marginRight = mLabelStyle.marginRight;
        marginTop = mLabelStyle.marginTop;
        marginBottom = mLabelStyle.marginBottom;


        // Order matters here: the background goes first, then its border, then the text on top.
        // Both boxes are labelRect grown by the four margins.
        if (mLabelStyle.canDraw()) {

            graphics.drawRect(labelRect.left - marginLeft, labelRect.top - marginTop, labelRect.right + marginRight, labelRect.bottom + marginBottom, mLabelStyle.getBackgroundPaint());

            if (mLabelStyle.getStrokeWidth() > 0) {
                graphics.drawRect(labelRect.left - marginLeft, labelRect.top - marginTop, labelRect.right + marginRight, labelRect.bottom + marginBottom, mLabelStyle.getStrokePaint());
            }
        }
        if (mText != null)
            graphics.drawText(mText, labelRect.left, labelRect.bottom - 2, mLabelStyle.getTextPaint());
        graphics.restore();
    }

    /**
     * Does nothing while the strip line is detached from an axis or chart.
     */
    public void invalidate() {
        if ((mAxis != null) && (mAxis.mSfChart != null)) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * Draw the strip lines for the chart area.
     *
     * @param graphics The canvas to draw the elements.
     */
    void drawStripLines(Canvas graphics, ChartAxis axis, ChartStripLine stripLine) {

        // With mSegmentAxisName set, the perpendicular axis is the chart axis of that name, else the
        // first associated axis. Without a name, it is the first associated axis, else the other of
        // the chart's primary and secondary axes.
        ChartAxis perpendicularAxis = null;
        if (stripLine.mSegmentAxisName != null) {
            Iterator<ChartAxis> iterator = stripLine.mAxis.mSfChart.mAxes.iterator();
            while (iterator.hasNext()) {
                ChartAxis chartAxis = iterator.next();
                if (stripLine.mSegmentAxisName.equals(chartAxis.mName)) {
                    perpendicularAxis = chartAxis;
                    break;
                }
            }
            if (perpendicularAxis == null && axis.getAssociatedAxes().size() > 0) {
                perpendicularAxis = axis.getAssociatedAxes().get(0);
            }
        } else if (axis.getAssociatedAxes().size() > 0) {
            perpendicularAxis = axis.getAssociatedAxes().get(0);
        } else {
            perpendicularAxis = axis == axis.mSfChart.getSecondaryAxis() ? axis.mSfChart.getPrimaryAxis() : axis.mSfChart.getSecondaryAxis();
        }
        double loc = mActualStart;
        // A repeat-until value of 0 means repeat up to the visible end of the axis (a logarithmic axis holds it as a log).
        double lastLoc = mActualRepeatUntil != 0 ? mActualRepeatUntil : axis instanceof LogarithmicAxis ? ((LogarithmicAxis) axis).getPowValue(axis.mVisibleRange.mEnd) : axis.mVisibleRange.mEnd;
        double period = getActualPeriodStrip();
        // When the end lies below the start, the step is negated so the walk moves downward.
        double step = lastLoc < loc ? period * -1 : period;
        // A do-while loop always draws at least one band, even when the period is 0.
        do {

            RectF rect;
            if (axis.mOrientation == Orientation.Horizontal) {
                rect = getHorizontalStripLineRect(axis, perpendicularAxis, stripLine, loc);
            } else {
                rect = getVerticalStripLineRect(axis, perpendicularAxis, stripLine, loc);
            }
            if (rect != null) {
                stripLine.drawRect(graphics, rect);
                if (stripLine.mText != null)
                    drawText(graphics, rect, stripLine);
            }
            // On a logarithmic axis the walk adds the step in log space, so bands are
            // evenly spaced on screen rather than in value.
            if (axis instanceof LogarithmicAxis && step != 0) {
                loc = ((LogarithmicAxis) axis).getPowValue(((LogarithmicAxis) axis).getLogValue(loc) + step);
            } else {
                // For example, start 2, period 3 and end 10 draw bands at 2, 5 and 8, and the walk
                // stops at 11.
                loc += step;
            }
        } while (step != 0 && (lastLoc < mActualStart ? loc > lastLoc : loc < lastLoc));
    }
}
