package com.evdevex.charts;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Represents the chart view. Add series with {@code chart.addSeries(series)} and behaviours such as the trackball
 * or the tooltip with {@code chart.addBehavior(behavior)}.
 *
 * The chart draws in layers, bottom to top: minor grid lines, strip lines, each series' segments and data markers,
 * the axes, and the behaviours' overlay. Cartesian series are plotted against the primary and secondary axes (a
 * horizontal and a vertical {@link NumericalAxis} by default) unless they set their own.
 */
public class SfChart extends ViewGroup {
    // 0 while the chart shows cartesian series (or none), 1 for accumulation series.
    int areaType;
    // The plot area in chart coordinates.
    RectF mSeriesBounds = new RectF();
    // The plot area in series coordinates: (0, 0, plot width, plot height); mAvailableSize holds that size.
    RectF mSeriesClipRect = new RectF();
    Size mAvailableSize = new Size(0, 0);
    ArrayList<ChartSeries> mSeries = new ArrayList<>();
    // The series that are not Gone, in drawing order.
    ArrayList<ChartSeries> mVisibleSeries = new ArrayList<>();
    // The axes of the last layout pass: primary, secondary, then the series' own axes.
    ArrayList<ChartAxis> mAxes = new ArrayList<>();
    ArrayList<ChartBehavior> mBehaviors = new ArrayList<>();
    View mChartStripLinesRenderer;
    ChartAxis mPrimaryAxis;
    ChartAxis mSecondaryAxis;

    private boolean mSideBySideSeriesPlacement = true;
    private OnTrackballLabelsGeneratedListener mOnTrackballLabelsGeneratedListener;
    private final View mGridLinesRenderer;
    private final View mAxisLayer;
    private final View mBehaviorRenderer;
    private final GestureDetector mGestureDetector;
    // A chart that is not attached to a window runs no View.post actions, so updates go through the main looper.
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsUpdateScheduled;
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mIsUpdateScheduled = false;
            updateArea();
        }
    };

    /**
     * Listener for the labels of the trackball, called each time the trackball generates them and before they are
     * laid out.
     */
    public interface OnTrackballLabelsGeneratedListener {
        /**
         * Called with the trackball labels, one per series point; changes to the labels are drawn.
         *
         * @param labels The labels
         */
        void onLabelsGenerated(List<ChartPointInfo> labels);
    }

    /**
     * Initializes a new instance of the SfChart class.
     *
     * @param context The context
     */
    public SfChart(Context context) {
        this(context, null);
    }

    /**
     * Initializes a new instance of the SfChart class.
     *
     * @param context The context
     * @param attrs   The attributes of the view
     */
    public SfChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrimaryAxis = new NumericalAxis();
        mSecondaryAxis = new NumericalAxis();
        // Series layers are inserted before the axis layer (see addSeries).
        mGridLinesRenderer = new GridLinesRenderer(context, this);
        mChartStripLinesRenderer = new StripLinesRenderer(context, this);
        mAxisLayer = new AxisLayer(context, this);
        mBehaviorRenderer = new BehaviorRenderer(context, this);
        addView(mGridLinesRenderer);
        addView(mChartStripLinesRenderer);
        addView(mAxisLayer);
        addView(mBehaviorRenderer);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                for (ChartBehavior behavior : mBehaviors) {
                    behavior.onLongPress(e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Adds a series to the chart; it is drawn above the series added before it.
     *
     * @param series The series
     */
    public void addSeries(ChartSeries series) {
        series.mArea = this;
        series.mSeriesIndex = mSeries.size();
        mSeries.add(series);
        series.mSeriesRenderer = series.getRenderer(getContext());
        series.mDataMarkerRenderer = new DataMarkerRenderer(getContext(), series);
        int index = indexOfChild(mAxisLayer);
        addView(series.mSeriesRenderer.getView(), index);
        addView(series.mDataMarkerRenderer.getView(), index + 1);
        for (ChartSeries chartSeries : mSeries) {
            chartSeries.mSegmentsCreated = false;
        }
        scheduleUpdateArea();
    }

    /**
     * Adds a behaviour, such as a {@link ChartTrackballBehavior} or a {@link ChartTooltipBehavior}, to the chart.
     *
     * @param behavior The behaviour
     */
    public void addBehavior(ChartBehavior behavior) {
        behavior.sfChart = this;
        behavior.behaviorRenderer = mBehaviorRenderer;
        mBehaviors.add(behavior);
        mBehaviorRenderer.invalidate();
    }

    /**
     * Gets the primary axis: the horizontal axis, or the vertical one when the series are transposed.
     *
     * @return The primary axis
     */
    public ChartAxis getPrimaryAxis() {
        return mPrimaryAxis;
    }

    /**
     * Sets the primary axis.
     *
     * @param axis The axis
     */
    public void setPrimaryAxis(ChartAxis axis) {
        if (mPrimaryAxis == axis) {
            return;
        }
        mPrimaryAxis = axis;
        scheduleUpdateArea();
    }

    /**
     * Gets the secondary axis: the vertical axis, or the horizontal one when the series are transposed.
     *
     * @return The secondary axis
     */
    public ChartAxis getSecondaryAxis() {
        return mSecondaryAxis;
    }

    /**
     * Sets the secondary axis.
     *
     * @param axis The axis
     */
    public void setSecondaryAxis(ChartAxis axis) {
        if (mSecondaryAxis == axis) {
            return;
        }
        mSecondaryAxis = axis;
        scheduleUpdateArea();
    }

    /**
     * Gets whether side-by-side series (such as column series) sharing an x axis are placed side by side, each in
     * its own part of the slot, rather than over each other. The default value is true.
     *
     * @return boolean
     */
    public boolean isSideBySideSeriesPlacement() {
        return mSideBySideSeriesPlacement;
    }

    /**
     * Sets whether side-by-side series sharing an x axis are placed side by side.
     *
     * @param sideBySideSeriesPlacement The value
     */
    public void setSideBySideSeriesPlacement(boolean sideBySideSeriesPlacement) {
        if (mSideBySideSeriesPlacement == sideBySideSeriesPlacement) {
            return;
        }
        mSideBySideSeriesPlacement = sideBySideSeriesPlacement;
        scheduleUpdateArea();
    }

    /**
     * Sets the listener that receives the trackball labels each time they are generated.
     *
     * @param listener The listener, or null for none
     */
    public void setOnTrackballLabelsGeneratedListener(OnTrackballLabelsGeneratedListener listener) {
        mOnTrackballLabelsGeneratedListener = listener;
    }

    void raiseOnLabelsGeneratedListener(List<ChartPointInfo> labels) {
        if (mOnTrackballLabelsGeneratedListener != null) {
            mOnTrackballLabelsGeneratedListener.onLabelsGenerated(labels);
        }
    }

    // A copy of the plot area in chart coordinates: callers such as the trackball call intersect on it.
    RectF getSeriesBounds() {
        return new RectF(mSeriesBounds);
    }

    // Chart-coordinate pixel of a value: the axis maps it within the plot, which starts at the
    // series-bounds left (horizontal axis) or top (vertical axis). NaN stays NaN.
    float valueToPoint(ChartAxis axis, double value) {
        return axis.valueToPoint(value) + (axis.mOrientation == Orientation.Horizontal ? mSeriesBounds.left : mSeriesBounds.top);
    }

    // Asks for a layout pass: the next layout runs one, and one pass is posted however many
    // requests come before it runs; a layout before then takes its place.
    void scheduleUpdateArea() {
        requestLayout();
        if (mIsUpdateScheduled) {
            return;
        }
        mIsUpdateScheduled = true;
        mHandler.post(mUpdateRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This pass serves a posted one too.
        mHandler.removeCallbacks(mUpdateRunnable);
        mUpdateRunnable.run();
    }

    /*
     * The layout pass. It waits for the first layout while the chart has no size. Data are updated, the axes
     * (cartesian area only) take their ranges and thickness, what is left is the plot area; then the layers are
     * laid out, the segments follow, the behaviours are told and the series animate once.
     */
    void updateArea() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        mVisibleSeries.clear();
        ArrayList<CartesianSeries> cartesianSeries = new ArrayList<>();
        for (ChartSeries series : mSeries) {
            // The enum is written in full: inside a View, Visibility names View's own annotation.
            if (series.mVisibility != com.evdevex.charts.enums.Visibility.Gone) {
                mVisibleSeries.add(series);
                if (series instanceof CartesianSeries) {
                    cartesianSeries.add((CartesianSeries) series);
                }
            }
        }
        areaType = mVisibleSeries.isEmpty() || !cartesianSeries.isEmpty() ? 0 : 1;
        mAxes.clear();
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        if (areaType == 0) {
            layoutAxes(cartesianSeries, rect);
        } else {
            for (ChartSeries series : mVisibleSeries) {
                series.updateData();
            }
            mSeriesBounds.set(rect);
        }
        mSeriesClipRect.set(0, 0, mSeriesBounds.width(), mSeriesBounds.height());
        mAvailableSize = new Size(mSeriesBounds.width(), mSeriesBounds.height());

        for (View layer : new View[]{mGridLinesRenderer, mChartStripLinesRenderer, mAxisLayer, mBehaviorRenderer}) {
            layoutLayer(layer, 0, 0, width, height);
        }
        for (ChartSeries series : mSeries) {
            int visibility = mVisibleSeries.contains(series) ? VISIBLE : GONE;
            for (View layer : new View[]{series.mSeriesRenderer.getView(), series.mDataMarkerRenderer.getView()}) {
                layer.setVisibility(visibility);
                layoutLayer(layer, (int) mSeriesBounds.left, (int) mSeriesBounds.top, (int) mSeriesBounds.right, (int) mSeriesBounds.bottom);
            }
        }
        for (ChartSeries series : mVisibleSeries) {
            series.layoutSegments();
            series.mSeriesRenderer.setClipBounds(mSeriesClipRect);
            series.mDataMarkerRenderer.setClipBounds(mSeriesClipRect);
        }
        for (ChartBehavior behavior : mBehaviors) {
            behavior.onLayoutUpdated();
        }
        for (ChartSeries series : mVisibleSeries) {
            if (series.canAnimate()) {
                series.animate();
                series.mIsAnimated = true;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /*
     * Collects the axes, registers the series on them, updates the data, then gives each axis its range and
     * thickness and sets mSeriesBounds to what is left of rect. The primary axis is horizontal and the secondary
     * vertical, swapped when every cartesian series is transposed; a series' own axis follows that series: its
     * x axis is vertical when it is transposed.
     */
    private void layoutAxes(ArrayList<CartesianSeries> cartesianSeries, RectF rect) {
        boolean transposed = !cartesianSeries.isEmpty();
        for (CartesianSeries series : cartesianSeries) {
            transposed &= series.isActualTransposed();
        }
        addAxis(mPrimaryAxis, transposed);
        addAxis(mSecondaryAxis, !transposed);
        for (CartesianSeries series : cartesianSeries) {
            addAxis(series.getXAxis(), series.isActualTransposed());
            addAxis(series.getYAxis(), !series.isActualTransposed());
        }
        for (CartesianSeries series : cartesianSeries) {
            ChartAxis xAxis = series.getXAxis();
            ChartAxis yAxis = series.getYAxis();
            xAxis.mRegisteredSeries.add(series);
            yAxis.mRegisteredSeries.add(series);
            if (!xAxis.mAssociatedAxes.contains(yAxis)) {
                xAxis.mAssociatedAxes.add(yAxis);
                yAxis.mAssociatedAxes.add(xAxis);
            }
        }
        numberSideBySideSeries(cartesianSeries);
        for (CartesianSeries series : cartesianSeries) {
            series.updateData();
        }
        for (ChartAxis axis : mAxes) {
            axis.calculateRange(axis.mOrientation == Orientation.Horizontal ? rect.width() : rect.height());
        }

        // Each axis is measured for the plot length it spans, which the axes across it shorten, so the
        // thicknesses are measured twice: with the whole rect, then with what the first measure left.
        float left = 0, top = 0, right = 0, bottom = 0;
        for (int pass = 0; pass < 2; pass++) {
            float plotWidth = Math.max(0, rect.width() - left - right);
            float plotHeight = Math.max(0, rect.height() - top - bottom);
            left = top = right = bottom = 0;
            RectF overflow = new RectF();
            for (ChartAxis axis : mAxes) {
                if (axis.mOrientation == Orientation.Horizontal) {
                    float size = axis.measure(plotWidth);
                    addLabelOverflow(axis, plotWidth, overflow);
                    if (axis.isOpposedPosition()) {
                        top += size;
                    } else {
                        bottom += size;
                    }
                } else {
                    float size = axis.measure(plotHeight);
                    addLabelOverflow(axis, plotHeight, overflow);
                    if (axis.isOpposedPosition()) {
                        right += size;
                    } else {
                        left += size;
                    }
                }
            }
            left = Math.max(left, overflow.left);
            top = Math.max(top, overflow.top);
            right = Math.max(right, overflow.right);
            bottom = Math.max(bottom, overflow.bottom);
        }
        // Whole pixels, so the layers laid out there match chart-coordinate positions exactly.
        mSeriesBounds.set(Math.round(rect.left + left), Math.round(rect.top + top),
                Math.round(Math.max(rect.left + left, rect.right - right)), Math.round(Math.max(rect.top + top, rect.bottom - bottom)));
        for (ChartAxis axis : mAxes) {
            axis.arrange(getSeriesBounds());
        }
    }

    /*
     * Widens overflow by how far the axis' labels reach past the plot ends, where the plot leaves
     * room for them: labels are centred on their values, so a 16 px high label at the top of a
     * vertical axis reaches 8 px above the plot (edge labels that are shifted or hidden do not).
     */
    private static void addLabelOverflow(ChartAxis axis, float length, RectF overflow) {
        // Without labels the layout keeps the rects of an earlier measure.
        if (axis.mVisibleLabels.isEmpty() || axis.mLabelLayout.mRectByRowsAndCols == null) {
            return;
        }
        boolean horizontal = axis.mOrientation == Orientation.Horizontal;
        for (LinkedHashMap<Integer, RectF> rects : axis.mLabelLayout.mRectByRowsAndCols) {
            for (RectF rect : rects.values()) {
                if (horizontal) {
                    overflow.left = Math.max(overflow.left, -rect.left);
                    overflow.right = Math.max(overflow.right, rect.right - length);
                } else {
                    overflow.top = Math.max(overflow.top, -rect.top);
                    overflow.bottom = Math.max(overflow.bottom, rect.bottom - length);
                }
            }
        }
    }

    // Adds an axis to mAxes once per pass, resetting what the pass fills in; the first series to
    // bring an axis decides its orientation.
    private void addAxis(ChartAxis axis, boolean vertical) {
        if (mAxes.contains(axis)) {
            return;
        }
        mAxes.add(axis);
        axis.mSfChart = this;
        axis.mOrientation = vertical ? Orientation.Vertical : Orientation.Horizontal;
        axis.mRegisteredSeries.clear();
        axis.mAssociatedAxes.clear();
    }

    /*
     * Numbers the side-by-side series of each x axis: with side-by-side placement each gets its own slot (0, 1, ...)
     * and the axis counts them, otherwise all share slot 0 of a count of 1. A series whose slot or slot count changed
     * recreates its segments, since they hold the slot's offsets.
     */
    private void numberSideBySideSeries(ArrayList<CartesianSeries> cartesianSeries) {
        HashMap<ChartAxis, Integer> counts = new HashMap<>();
        for (CartesianSeries series : cartesianSeries) {
            if (series.isSideBySide()) {
                Integer count = counts.get(series.getXAxis());
                int index = count != null && mSideBySideSeriesPlacement ? count : 0;
                counts.put(series.getXAxis(), index + 1);
                if (series.sideBySideIndex != index) {
                    series.sideBySideIndex = index;
                    series.mSegmentsCreated = false;
                }
            }
        }
        for (CartesianSeries series : cartesianSeries) {
            if (series.isSideBySide() && series.getXAxis().sideBySideSeriesCount != counts.get(series.getXAxis())) {
                series.mSegmentsCreated = false;
            }
        }
        for (ChartAxis axis : mAxes) {
            Integer count = counts.get(axis);
            axis.sideBySideSeriesCount = count != null ? count : 0;
        }
    }

    private static void layoutLayer(View layer, int left, int top, int right, int bottom) {
        layer.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        layer.layout(left, top, right, bottom);
    }

    /**
     * Passes touches to the behaviours in chart coordinates: a move to onTouchMove, a lift to onTouchUp and a long
     * press to onLongPress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        for (ChartBehavior behavior : mBehaviors) {
            if (action == MotionEvent.ACTION_MOVE) {
                behavior.onTouchMove(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP) {
                behavior.onTouchUp(event.getX(), event.getY());
            }
        }
        return true;
    }
}
