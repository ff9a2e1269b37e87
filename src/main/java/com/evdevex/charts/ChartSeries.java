package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of every series: its data, its segments, its data markers, selection and colours. Add
 * a series to a chart with {@code chart.addSeries(series)}.
 */
public abstract class ChartSeries {
    // The chart the series is added to; null until then.
    SfChart mArea;
    // The series' position in its chart, which picks its palette colour.
    int mSeriesIndex;
    int mDataCount;
    Visibility mVisibility = Visibility.Visible;
    ChartDataMarker dataMarker;
    // Built from mDataSource by the next layout pass; null while there are no data.
    ChartDataManager mChartDataManager;
    Object mDataSource;
    Paint mPaint = new Paint();
    final ArrayList<ChartSegment> mChartSegments = new ArrayList<ChartSegment>();
    // False makes the next layout pass create the segments again.
    boolean mSegmentsCreated;
    ChartRenderer mSeriesRenderer;
    ChartRenderer mDataMarkerRenderer;
    ChartColorModel mColorModel = new ChartColorModel();
    boolean mDataPointSelectionEnabled;
    // Integer.MAX_VALUE means no selection colour is set.
    int mSelectedDataPointColor = Integer.MAX_VALUE;
    // -1 means no point is selected.
    int mSelectedDataPointIndex = -1;
    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;
    boolean mIsAnimationEnabled;
    // Set by the chart once the series has started its animation.
    boolean mIsAnimated;

    /**
     * Initializes a new instance of the ChartSeries class.
     */
    public ChartSeries() {
        dataMarker = new ChartDataMarker();
        dataMarker.mSeries = this;
    }

    /**
     * Gets the data of the series: a list of {@link ChartDataPoint}.
     *
     * @return The data source
     */
    public Object getDataSource() {
        return mDataSource;
    }

    /**
     * Sets the data of the series: a list of {@link ChartDataPoint}.
     *
     * @param dataSource The data points
     */
    public void setDataSource(Object dataSource) {
        if (mDataSource == dataSource) {
            return;
        }
        mDataSource = dataSource;
        // The columns are built again by the next layout pass; until then the series has no data.
        mChartDataManager = null;
        mDataCount = 0;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Gets whether the series is shown. The default value is Visible.
     *
     * @return The visibility
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets whether the series is shown; a Gone series takes no part in the layout.
     *
     * @param visibility The visibility
     */
    public void setVisibility(Visibility visibility) {
        if (mVisibility == visibility) {
            return;
        }
        mVisibility = visibility;
        updateArea();
    }

    /**
     * Gets whether the series animates when the chart first shows it. The default value is false.
     *
     * @return boolean
     */
    public boolean isAnimationEnabled() {
        return mIsAnimationEnabled;
    }

    /**
     * Sets whether the series animates when the chart first shows it.
     *
     * @param value True to animate
     */
    public void setAnimationEnabled(boolean value) {
        if (mIsAnimationEnabled == value) {
            return;
        }
        mIsAnimationEnabled = value;
    }

    /**
     * Gets the data marker: the markers, labels and connector lines of the points.
     *
     * @return The data marker
     */
    public ChartDataMarker getDataMarker() {
        return dataMarker;
    }

    /**
     * Gets whether a point can be selected. The default value is false.
     *
     * @return boolean
     */
    public boolean isDataPointSelectionEnabled() {
        return mDataPointSelectionEnabled;
    }

    /**
     * Sets whether a point can be selected; the selected point is drawn in the selected colour.
     *
     * @param value True to enable selection
     */
    public void setDataPointSelectionEnabled(boolean value) {
        if (mDataPointSelectionEnabled == value) {
            return;
        }
        mDataPointSelectionEnabled = value;
        onColorChanged();
    }

    /**
     * Gets the index of the selected point, -1 when none is selected.
     *
     * @return The index
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    /**
     * Sets the index of the selected point; -1 selects none.
     *
     * @param index The index
     */
    public void setSelectedDataPointIndex(int index) {
        if (mSelectedDataPointIndex == index) {
            return;
        }
        mSelectedDataPointIndex = index;
        onColorChanged();
    }

    /**
     * Gets the colour of the selected point; Integer.MAX_VALUE while none is set.
     *
     * @return The colour
     */
    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    /**
     * Sets the colour of the selected point's segment, marker, label background and connector.
     *
     * @param color The colour
     */
    public void setSelectedDataPointColor(int color) {
        if (mSelectedDataPointColor == color) {
            return;
        }
        mSelectedDataPointColor = color;
        onColorChanged();
    }

    /**
     * Sets the listener that may replace the text of each data-marker label.
     *
     * @param listener The listener, or null for none
     */
    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        onDataMarkerLabelCreatedListener = listener;
        dataMarker.invalidate();
    }

    /******** Layout pass, run by the chart ********/

    /*
     * Builds the data columns when the data source changed, then, when the segments are out of
     * date, creates them again (none without data).
     */
    @SuppressWarnings("unchecked")
    void updateData() {
        if (mChartDataManager == null && mDataSource != null) {
            mChartDataManager = new ChartDataManager((List<ChartDataPoint>) mDataSource);
            mDataCount = mChartDataManager.count;
        }
        if (!mSegmentsCreated) {
            mChartSegments.clear();
            createSegmentsAndRange();
            mSegmentsCreated = true;
        }
    }

    // Cartesian series wrap this with their data range.
    void createSegmentsAndRange() {
        if (mDataCount > 0) {
            createSegments();
        }
    }

    /*
     * Styles and lays out every segment. invalidate() runs before the segments are laid out:
     * circular series work out their centre and radius there, which their segments read.
     */
    void layoutSegments() {
        styleSegments();
        invalidate();
        for (ChartSegment segment : mChartSegments) {
            segment.onLayout();
        }
    }

    protected abstract void createSegments();

    protected abstract ChartSegment createSegment();

    /*
     * The segment layer: a view that draws the segments within its clip rect.
     */
    ChartRenderer getRenderer(Context context) {
        return new SeriesRenderer(context, this);
    }

    // Draws the markers and labels; called by the data-marker layer.
    abstract void drawMarkerAndLabel(Canvas canvas);

    // True while the animation has not run yet, so segments are laid out at its start.
    boolean canAnimate() {
        return mIsAnimationEnabled && !mIsAnimated;
    }

    // Series that animate override this; the others show at once.
    void animate() {
    }

    // Redraws the segment and data-marker layers.
    void invalidate() {
        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }
        if (mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
    }

    // Asks the chart for a layout pass; does nothing before the series is added.
    void updateArea() {
        if (mArea != null) {
            mArea.scheduleUpdateArea();
        }
    }

    /******** Colours ********/

    // Colours every segment again and redraws.
    void onColorChanged() {
        styleSegments();
        if (mArea != null) {
            invalidate();
        }
    }

    /*
     * Gives each segment its colour (the selection colour for the selected point of a series with
     * one segment per point) and the series paint's anti-aliasing and path effect.
     */
    void styleSegments() {
        for (int i = 0; i < mChartSegments.size(); i++) {
            ChartSegment segment = mChartSegments.get(i);
            segment.isSelected = mDataPointSelectionEnabled && isIndividualSegment() && i == mSelectedDataPointIndex;
            segment.setColor(segment.isSelected && mSelectedDataPointColor != Integer.MAX_VALUE
                    ? mSelectedDataPointColor : getSeriesColor(i));
            segment.mFillPaint.setAntiAlias(mPaint.isAntiAlias());
            segment.mStrokePaint.set(mPaint);
        }
    }

    // The palette colour of a point; cartesian series use one colour for all points.
    int getSeriesColor(int index) {
        return mColorModel.getColorByIndex(index);
    }

    /******** Data ********/

    double[] getXValues() {
        return mChartDataManager != null ? mChartDataManager.xValues : null;
    }

    ArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    // True when each point has its own segment; false when one segment draws all points.
    boolean isIndividualSegment() {
        return true;
    }

    // The segment that draws a point: its own, or the single one.
    int getSegmentIndex(int dataIndex) {
        return isIndividualSegment() ? dataIndex : 0;
    }

    boolean isSideBySide() {
        return false;
    }

    boolean isRangeSeries() {
        return false;
    }

    // True when x runs vertically and y horizontally.
    boolean isActualTransposed() {
        return false;
    }

    /******** Data markers ********/

    /*
     * Draws the marker shape of a point centred at (x, y). With the series palette the fill takes
     * the point's segment colour (the selection colour when selected); otherwise the marker colour.
     */
    void drawDataMarker(int index, Canvas canvas, Paint fillPaint, Paint strokePaint, float x, float y) {
        float width = dataMarker.markerWidth;
        float height = dataMarker.markerHeight;
        int markerColor = fillPaint.getColor();
        if (dataMarker.mUseSeriesPalette) {
            int segmentIndex = getSegmentIndex(index);
            if (index == mSelectedDataPointIndex && mDataPointSelectionEnabled
                    && mSelectedDataPointColor != Integer.MAX_VALUE) {
                fillPaint.setColor(mSelectedDataPointColor);
            } else if (segmentIndex < mChartSegments.size()) {
                fillPaint.setColor(mChartSegments.get(segmentIndex).getColor());
            }
        }
        Path path = new Path();
        switch (dataMarker.markerType) {
            case Ellipse:
                path.addOval(x - width / 2, y - height / 2, x + width / 2, y + height / 2, Path.Direction.CW);
                break;
            case Square:
                path.addRect(x - width / 2, y - height / 2, x + width / 2, y + height / 2, Path.Direction.CW);
                break;
            case Cross:
                ChartShapeUtils.drawCross(path, x, y, width, height);
                break;
            case Diamond:
                ChartShapeUtils.drawDiamond(path, x, y, width, height);
                break;
            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(path, x, y, width, height);
                break;
            case Pentagon:
                ChartShapeUtils.drawPentagon(path, x, y, width, height);
                break;
            case Hexagon:
                ChartShapeUtils.drawHexagon(path, x, y, width, height);
                break;
            case Plus:
                ChartShapeUtils.drawPlus(path, x, y, width, height);
                break;
            case Triangle:
                ChartShapeUtils.drawTriangle(path, x, y, width, height);
                break;
            case HorizontalLine:
                path.moveTo(x - width / 2, y);
                path.lineTo(x + width / 2, y);
                break;
            case VerticalLine:
                path.moveTo(x, y - height / 2);
                path.lineTo(x, y + height / 2);
                break;
        }
        // Lines have no inside, so they are drawn with the fill colour as a stroke.
        DataMarkerType type = dataMarker.markerType;
        if (type == DataMarkerType.HorizontalLine || type == DataMarkerType.VerticalLine) {
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            canvas.drawPath(path, fillPaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawPath(path, strokePaint);
            }
        }
        fillPaint.setColor(markerColor);
    }

    // Draws a label with its background centred at (x, y).
    void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
        dataMarker.labelStyle.drawLabel(canvas, label, x, y);
    }

    // Gives the next labels this background colour while they follow the series palette.
    void updateDataMarkerLabelBackground(int color) {
        if (dataMarker.mUseSeriesPalette) {
            dataMarker.labelStyle.getBackgroundPaint().setColor(color);
        }
    }

    /*
     * The label text of a point: its y value, or its share of the total y in percent, formatted
     * with the label format ("#.##" when none is set, so 25.0 shows "25" and 1/3 of 100 "33.33").
     * Other label contents give an empty text. The label-created listener may then replace it.
     */
    String getMarkerLabelContent(int index) {
        LabelContent content = dataMarker.labelContent;
        String label = "";
        if (content == LabelContent.YValue || content == LabelContent.Percentage) {
            double value = mChartDataManager.yValues[index];
            if (content == LabelContent.Percentage) {
                value = value / mChartDataManager.getTotalY().doubleValue() * 100;
            }
            String format = dataMarker.labelStyle.labelFormat;
            label = new DecimalFormat(format != null ? format : "#.##").format(value);
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel labelEvent = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(labelEvent);
            return labelEvent.mLabel;
        }
        return label;
    }

    /******** Tooltip ********/

    /*
     * Finds the point under a chart-coordinate tap. The info holds the point, its y value as the
     * label and the tap as its position; subclasses move the position to the point and lay out
     * the label rect.
     */
    @SuppressWarnings("unchecked")
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        if (!mArea.getSeriesBounds().contains(x, y)) {
            return null;
        }
        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }
        TooltipInfo info = new TooltipInfo();
        info.mSeries = this;
        info.mDataPointIndex = index;
        info.mChartDataPoint = ((List<ChartDataPoint>) mDataSource).get(index);
        info.mLabel = behavior.getFormattedValue(mChartDataManager.yValues[index]);
        info.mXPosition = x;
        info.mYPosition = y;
        return info;
    }

    // The data index of the topmost segment hit at a chart-coordinate point, or -1.
    int getTooltipIndex(float x, float y) {
        RectF bounds = mArea.getSeriesBounds();
        for (int i = mChartSegments.size() - 1; i >= 0; i--) {
            int index = mChartSegments.get(i).hitTest(x - bounds.left, y - bounds.top);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    // Makes info the behaviour's tooltip, measures its label and lays out the label rect within
    // the series bounds.
    void calculateTooltipRect(TooltipInfo info, ChartTooltipBehavior behavior) {
        behavior.mTooltipInfo = info;
        generateTooltipRect(behavior, behavior.getLabelStyle().measureLabel(info.mLabel));
        fitTooltipRect(behavior, info, mArea.getSeriesBounds());
    }

    /*
     * Shifts the label rect inside bounds. A rect that the shift would push over its point goes
     * to the point's other side instead: a Top label 67 px tall for a point 34 px below the plot
     * top turns into a Bottom label, 10 px below the point.
     */
    static void fitTooltipRect(ChartTooltipBehavior behavior, TooltipInfo info, RectF bounds) {
        RectF rect = info.mLabelRect;
        float x = info.mXPosition;
        float y = info.mYPosition;
        RectF shifted = shiftInside(rect, bounds);
        ChartElementPosition side = behavior.mActualPosition;
        if (side == ChartElementPosition.Left || side == ChartElementPosition.Right) {
            if (side == ChartElementPosition.Left ? shifted.right > x : shifted.left < x) {
                rect.set(2 * x - rect.right, rect.top, 2 * x - rect.left, rect.bottom);
                behavior.mActualPosition = side == ChartElementPosition.Left ? ChartElementPosition.Right : ChartElementPosition.Left;
            }
        } else if (side == ChartElementPosition.Bottom ? shifted.top < y : shifted.bottom > y) {
            rect.set(rect.left, 2 * y - rect.bottom, rect.right, 2 * y - rect.top);
            behavior.mActualPosition = side == ChartElementPosition.Bottom ? ChartElementPosition.Top : ChartElementPosition.Bottom;
        }
        rect.set(shiftInside(rect, bounds));
    }

    // A copy of rect moved inside bounds; on an axis where rect is longer its left or top edge
    // is kept inside.
    private static RectF shiftInside(RectF rect, RectF bounds) {
        RectF shifted = new RectF(rect);
        shifted.offset(rect.left < bounds.left ? bounds.left - rect.left : Math.min(0, bounds.right - rect.right),
                rect.top < bounds.top ? bounds.top - rect.top : Math.min(0, bounds.bottom - rect.bottom));
        return shifted;
    }

    /*
     * Places the label rect on the behaviour's side of the point, the pointer length away; for
     * example Top puts it above, centred on the point.
     */
    void generateTooltipRect(ChartTooltipBehavior behavior, Size labelSize) {
        TooltipInfo info = behavior.mTooltipInfo;
        float x = info.mXPosition;
        float y = info.mYPosition;
        float gap = behavior.mPointerLength;
        float width = labelSize.mWidth;
        float height = labelSize.mHeight;
        switch (behavior.mActualPosition) {
            case Left:
                info.mLabelRect.set(x - gap - width, y - height / 2, x - gap, y + height / 2);
                break;
            case Right:
                info.mLabelRect.set(x + gap, y - height / 2, x + gap + width, y + height / 2);
                break;
            case Bottom:
                info.mLabelRect.set(x - width / 2, y + gap, x + width / 2, y + gap + height);
                break;
            default:
                info.mLabelRect.set(x - width / 2, y - gap - height, x + width / 2, y - gap);
                break;
        }
    }
}
