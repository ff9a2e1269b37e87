/*
 * Shows a trackball for a cartesian chart: a long press that is not part of a double tap activates
 * it, and each drag or layout change repeats the search at the stored touch point.
 * updateTrackballPosition clears the shared lists and runs generateAllPoints, which gathers one
 * ChartPointInfo per nearby data point, sorts them and sometimes filters them down.
 * onLabelsGenerated then raises the listener and lays the labels out, either floating beside their
 * points or grouped in one box. onDraw paints the line, axis labels, markers and label boxes from
 * that shared state, and lifting the finger resets it all.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.TrackballLabelDisplayMode;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the class that displays trackball label, marker and line at selected segment point when user long presses on chart.
 *
 * It helps to easily understand the data point information. Use trackball label to show data point label and it can be displayed in different label display mode which is available in {@link TrackballLabelDisplayMode}.
 *
 */
public class ChartTrackballBehavior extends ChartBehavior {
    /**
     * Both flags are read only in onDraw and drawGroupedLabels. A change takes effect on the next
     * redraw, not at once.
     */
    private boolean mShowLine = true;
    private boolean mShowLabel = true;
    /**
     * Gates onTouchMove, onLayoutUpdated and onDraw. show sets it; hide and onTouchUp clear it.
     */
    private boolean mIsActive;

    /**
     * Drawn as given. When its colour is Integer.MAX_VALUE, onDraw paints each marker with the
     * series colour of its label.
     */
    private ChartTrackballMarkerStyle mMarkerStyle;
    private ChartLineStyle mLineStyle;
    /**
     * Template only: addChartPointInfo gives every label its own copy. Changes made through
     * getLabelStyle reach only labels built after the change.
     */
    private ChartTrackballLabelStyle mLabelStyle;

    private TrackballLabelDisplayMode mLabelDisplayMode = TrackballLabelDisplayMode.FloatAllPoints;

    /**
     * Scratch values shared by generateAllPoints, validateBehaviorForAllSeries and the range
     * helpers, so whichever step wrote them last decides where onDraw puts the line and which x
     * value the axis labels show.
     */
    private double mXValue;
    private double mYValue;
    private float mXPos;
    private float mYPos;

    /**
     * Every label for the current touch. It is cleared on each update, filled by
     * addChartPointInfo, sorted by ChartPointInfo's own ordering, and read by layout, collision
     * checks and drawing.
     */
    private ArrayList<ChartPointInfo> mTrackballInfo;
    /**
     * Labels of range series, which addChartPointInfo also puts in mTrackballInfo. They are drawn
     * together in mGroupingBackground, not one by one.
     */
    private ArrayList<ChartPointInfo> mRangePointInfo;
    /**
     * Gap in pixels between a point and its floating or grouped label, and the length of the
     * connector arrow's tip.
     */
    private float mConnectorHeight = 10f;
    /**
     * Box for the grouped labels, or for the range labels in the other modes. checkBottomCollision
     * also reads it, so it must be laid out before the floating labels. onTouchUp zeroes it.
     */
    private RectF mGroupingBackground;
    /**
     * Becomes true once any processed series is not placed side by side. It widens the
     * nearest-point filter in validateBehaviorForAllSeries.
     */
    private boolean isAnyContinuousSeries;
    /**
     * Bottom edge of the floating label placed last, so the next colliding label can stack under
     * it. checkBottomCollision may move it to the bottom of the grouping box.
     */
    private float mLastYPosition;

    /**
     * Last accepted touch point. onLayoutUpdated reuses it, and generateAllPoints and the filters
     * read it, not their parameters.
     */
    private float touchXPos;
    private float touchYPos;

    /**
     * Initializes a new instance of the ChartTrackballBehavior class.
     */
    public ChartTrackballBehavior(){
        // Line defaults to a 1 px black stroke; lists and the grouping box are created once and
        // reused for every touch.
        mMarkerStyle = new ChartTrackballMarkerStyle();
        mLineStyle = new ChartLineStyle();
        mLineStyle.setStrokeColor(Color.BLACK);
        mLineStyle.setStrokeWidth(1f);
        mTrackballInfo = new ArrayList<ChartPointInfo>();
        mRangePointInfo = new ArrayList<ChartPointInfo>();
        mGroupingBackground = new RectF();
        // An anonymous subclass with an instance initializer sets the label defaults: 13-size
        // white text on black, thin stroke, 5 px margins on every side.
        mLabelStyle = new ChartTrackballLabelStyle() {
            {
                setTextSize(13);
                setStrokeColor(Color.BLACK);
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.BLACK);
                // Cleared after the setters ran, so drawing still treats text and background
                // colour as never set by the user: onDraw and drawGroupedLabels then colour each
                // label from its series.
                isTextColorUpdated = false;
                isBackgroundColorUpdated = false;
                setStrokeWidth(0.3f);
                setMarginBottom(5f);
                setMarginLeft(5f);
                setMarginRight(5f);
                setMarginTop(5f);
            }
        };
        // With "#.##" a value prints with at most two decimals: 3.14159 gives "3.14" and 2.0 gives
        // "2".
        mLabelStyle.setLabelFormat("#.##");
    }

    /**
     * Gets {@link ChartTrackballLabelStyle} that customizes the appearance of the {@link ChartTrackballBehavior} label.
     *
     * @return ChartTrackballLabelStyle
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        // Returns the live template, so edits reach labels built on the next update, not labels
        // already on screen.
        return mLabelStyle;
    }

    /**
     * Gets {@link ChartLineStyle} that customizes the line that draws in the selected data point on the {@link SfChart}.
     *
     * @return ChartLineStyle
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Gets {@link ChartTrackballMarkerStyle} that customizes the marker that appears at the selected data point on the {@link SfChart}.
     *
     * @return ChartTrackballMarkerStyle
     */
    public ChartTrackballMarkerStyle getMarkerStyle() {
        return mMarkerStyle;
    }

    /**
     * Gets a value if the {@link ChartTrackballBehavior} line is visible or not.<br/>
     *
     * The default value is true.<br/>
     *
     * @return boolean
     */
    public boolean getShowLine() {
        return mShowLine;
    }

/**
    * Sets the value to show or hide line in {@link ChartTrackballBehavior}.
    * @param showLine
 */
    public void setShowLine(boolean showLine) {

        // No redraw is requested here; the new value shows on the next onDraw.
        if (mShowLine == showLine) {
            return;
        }

        mShowLine = showLine;
    }

    /**
     * Gets a value if the {@link ChartTrackballBehavior} label is visible or not.<br/>
     *
     * The default value is true.<br/>
     *
     * @return boolean
     */
    public boolean getShowLabel() {
        return mShowLabel;
    }

    /**
     * Sets the value to show or hide label in {@link ChartTrackballBehavior}.
     * @param showLabel
     */
    public void setShowLabel(boolean showLabel) {
        if (mShowLabel == showLabel) {
            return;
        }
        mShowLabel = showLabel;
    }

    /**
     * Gets the label display mode of the {@link ChartTrackballBehavior}.<br/>
     * 
     * The default value is TrackballLabelDisplayMode.FloatAllPoints.<br/>
     *
     * @return TrackballLabelDisplayMode
     */
    public TrackballLabelDisplayMode getLabelDisplayMode() {
        return mLabelDisplayMode;
    }

    /**
     * Sets the label display mode of the {@link ChartTrackballBehavior}.
     * @param labelDisplayMode
     */
    public void setLabelDisplayMode(TrackballLabelDisplayMode labelDisplayMode) {
        // Only stores the mode; label layout and filtering use it on the next
        // updateTrackballPosition, while onDraw reads it at once.
        if (mLabelDisplayMode == labelDisplayMode) {
            return;
        }
        mLabelDisplayMode = labelDisplayMode;
    }

    @Override
    protected void onLongPress(float x, float y) {
        // Area type 0 is the cartesian area.
        if (!this.isDoubleTapActivated && this.sfChart.areaType == 0)
            show(x, y);
    }

    /**
     * Moves only a trackball already shown by a long press or show(); other drags do nothing here.
     */
    @Override
    protected void onTouchMove(float x, float y) {
        if (mIsActive) {
            updateTrackballPosition(x, y);
        }
    }

    /**
     * After a layout pass the axes and series bounds may have moved, so the points are searched
     * again at the stored touch position.
     */
    @Override
    protected void onLayoutUpdated() {
        if (mIsActive) {
            updateTrackballPosition(touchXPos, touchYPos);
        }
    }

    /**
     * Clears every piece of trackball state so a later long press starts fresh. The zeroed
     * grouping box keeps an old box from being drawn or used for collisions.
     */
    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        mIsActive = false;
        mXValue = 0;
        mYValue = 0;
        mXPos = 0;
        mYPos = 0;
        mGroupingBackground.set(0, 0, 0, 0);
        touchXPos = 0;
        touchYPos = 0;
        this.behaviorRenderer.invalidate();
    }

    /**
     * The listener gets mTrackballInfo itself, before any label is laid out, so changes it makes
     * to the labels feed the layout below.
     */
    protected void onLabelsGenerated(List<ChartPointInfo> labels) {
        sfChart.raiseOnLabelsGeneratedListener(labels);
        // In the floating modes the range box is laid out first, because checkBottomCollision
        // tests every floating label against mGroupingBackground.
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
            if (mRangePointInfo.size() > 0) {
                updateRangeSeriesRect();
            }
            updateFloatAllPointLabels(labels);
        } else {
            // updateGroupedAllPointLabels reads the first label, so it runs only when at least one
            // exists.
            if (labels.size() > 0) {
                updateGroupedAllPointLabels();
            }
        }
    }

    /**
     * Shows the trackball at the given position.
     * @param xPos
     * @param yPos
     */
    public void show(float xPos, float yPos) {
        // Public entry, also reached from onLongPress. It stores the touch, so a later layout
        // update can rebuild at the same point.
        mIsActive = true;
        touchXPos = xPos;
        touchYPos = yPos;
        updateTrackballPosition(xPos, yPos);
    }

    /**
     * Hides the trackball.
     */
    public void hide() {
        // Keeps the lists and positions; onDraw skips everything while inactive, and the next show
        // rebuilds them.
        mIsActive = false;
        invalidate();
    }

    // Updates the trackball position

    protected void updateTrackballPosition(float xPos, float yPos) {

        // Rebuilds all trackball state for one touch point and requests a redraw; touches that
        // land clearly outside the series area hide the trackball.
        if (sfChart == null)
            return;

        RectF seriesBounds = sfChart.getSeriesBounds();

        if(sfChart.areaType != 0){
            return;
        }
        // RectF.contains excludes the right and bottom edges, so a 2 x 2 square around the touch
        // also counts. With right bound 300, a touch at x 300 stays shown; a touch at 302 makes
        // the square 301..303, which misses, and the trackball hides.
        if ( !seriesBounds.contains(xPos, yPos))
        {
            RectF area =  new RectF(xPos - 1, yPos - 1, xPos + 1, yPos + 1);
            if (!seriesBounds.intersect(area)) {
                hide();
                return;
            }
        }

        // Stored before the search because generateAllPoints and the filters read these fields,
        // not the parameters.
        touchXPos = xPos;
        touchYPos = yPos;
        // Reset so a touch that finds no points leaves empty lists and zero positions, not the
        // last touch's values.
        mTrackballInfo.clear();
        mRangePointInfo.clear();
        mXValue = 0;
        mYValue = 0;
        mXPos = 0;
        mYPos = 0;

        generateAllPoints();

        // Labels are generated before layout and invalidate, so onDraw always sees positioned
        // labels.
        onLabelsGenerated(mTrackballInfo);
        invalidate();
    }

    /**
     * A non-null labelFormat builds a new DecimalFormat on each call; null falls back to Double's
     * plain string form.
     */
    private String getFormattedValue(double yValue) {
        String formattedString;

        if (mLabelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(mLabelStyle.labelFormat);
            formattedString = format.format(yValue);
        } else {
            formattedString = String.valueOf(yValue);
        }

        return formattedString;
    }

    /**
     * Walks the visible series, and for each new x axis all its registered series, asking each for
     * the points nearest the touch. Each usable point becomes a label through addChartPointInfo,
     * or several labels for range series. After each visible series the list is sorted and, for
     * NearestPoint or side-by-side series outside grouped mode, filtered by
     * validateBehaviorForAllSeries.
     */
    private void generateAllPoints() {
        // Get current axes corresponding to the given x, y values.
        RectF seriesBounds = sfChart.getSeriesBounds();
        ArrayList<ChartAxis> currentAxes = new ArrayList<>();
        boolean isSideBySideSeries = false;
        int index;
        int processedSeriesCount = 0;
        CartesianSeries currentSeries;
        float currentXPos = 0;
        ChartDataPoint chartDataPoint;
        List<ChartDataPoint> chartDataPointsList;

        for(ChartSeries series : sfChart.mVisibleSeries)
        {
            // Series are grouped by their actual x axis, so series sharing an axis are visited
            // once, through that axis' registered list.
            ChartAxis currentAxis = ((CartesianSeries)series).getActualXAxis();
            if (currentAxis == null)
            continue;

            if (!currentAxes.contains(currentAxis)) {
                currentAxes.add(currentAxis);

                // Registered series include hidden ones; only those marked Gone are skipped.
                for(ChartSeries registeredSeries : currentAxis.mRegisteredSeries)
                {
                    if(registeredSeries.mVisibility == Visibility.Gone)
                        continue;

                    // A registered series with no data that is not side by side ends the whole
                    // search here, so later axes are not visited and the sort and filter below do
                    // not run.
                    if (registeredSeries.mDataCount <= 0 && !(registeredSeries.isSideBySide()))
                        return;

                    currentSeries = (CartesianSeries)registeredSeries;

                    if ( currentSeries.mDataCount <= 0)
                    continue;

                    // Collection of data points which are lies close to touch point.
                    chartDataPointsList = currentSeries.findNearestChartPoints(touchXPos - sfChart.getPaddingLeft(), touchYPos - sfChart.getPaddingTop());

                    // findNearestChartPoints gets the touch with the chart padding removed, so it
                    // works in coordinates relative to the series area.
                    if (chartDataPointsList == null)
                    continue;

                    for (ChartDataPoint dataPoint : chartDataPointsList) {
                        chartDataPoint = dataPoint;

                        index = chartDataPoint.index;

                        // The point's index ties together the x values array, stacking arrays,
                        // segments and data source entries used below.
                        mXValue = currentSeries.getXValues()[index];

                        mXPos = sfChart.valueToPoint(currentSeries.getXAxis(), mXValue);
                        // A point whose x cannot be mapped to a pixel is dropped before it can
                        // affect the nearest-x tracking.
                        if (Double.isNaN(mXPos)) continue;

                        // The first series processed, on any axis, seeds currentXPos; processedSeriesCount
                        // counts series across all axes and only rises after a series gets past
                        // the empty-data and null-list checks.
                        if(processedSeriesCount == 0)
                            currentXPos = mXPos;

                        // Based on the current x value position compare with the touched position
                        // Assign the x position which is close to the touched position and it is having closest x value.
                        if (Math.abs(currentXPos - touchXPos) > Math.abs(mXPos - touchXPos)) {
                            // Example: currentXPos 100, touch 130, this point at 140. |100 - 130|
                            // = 30 is more than |140 - 130| = 10, so 140 becomes the nearest x.
                            currentXPos = mXPos;
                        }

                        double pointX = 0.0;

                        // isSideBySideSeries is local to this search; isAnyContinuousSeries is a
                        // field and is not reset here.
                        if((currentSeries.isSideBySide()) && sfChart.isSideBySideSeriesPlacement())
                        {
                            isSideBySideSeries = true;
                        }
                        else {
                            isAnyContinuousSeries = true;
                        }

                        // If the series is SideBySide, then the corresponding marker position
                        // is updated.
                        if(currentSeries.isSideBySide()) {
                            // Moves the marker to the middle of this series' slot in the group.
                            // Example: x value 2, slot from -0.3 to -0.1, gives 2 - 0.3 + 0.1 =
                            // 1.8.
                            pointX = mXValue + currentSeries.sbsInfo.mStart +
                                    ((currentSeries.sbsInfo.mEnd - currentSeries.sbsInfo.mStart) / 2);

                            mXPos = sfChart.valueToPoint(currentSeries.getXAxis(), pointX);
                        }

                        // Range series add their own labels for each value (high, low and so on)
                        // through the helpers, so the single-value steps below are skipped.
                        if (currentSeries.isRangeSeries()) {
                            if (currentSeries instanceof FinancialSeriesBase) {
                                updateFinancialSeriesPoint(currentSeries, index);
                            }else if (currentSeries instanceof RangeColumnSeries) {
                                updateRangeColumnSeriesPoint(currentSeries, index);
                            }
                            continue;
                        }

                        if(chartDataPoint.yValue == null)
                            continue;
                        mYValue = chartDataPoint.yValue.doubleValue();

                        // Formatted from the point's own y before the stacking step, so a stacked
                        // label shows its own value while its marker sits at the top of the stack.
                        String formattedString = getFormattedValue(mYValue);
                        if((currentSeries instanceof StackingSeriesBase))
                        {
                            if(Double.isNaN(mYValue))
                                continue;
                            // For stacked series the marker goes to the cumulative top value at
                            // this index, not the raw y value.
                            mYValue = ((StackingSeriesBase)currentSeries).topValues[index];
                        }

                        if (Double.isNaN(mYValue))
                            continue;

                        // Taken from the series' y axis; on a transposed chart the swap below
                        // turns it into the horizontal pixel.
                        mYPos = sfChart.valueToPoint(currentSeries.getYAxis(), mYValue);

                        if (series.isActualTransposed())
                        {
                            // Exchanging the x and y position while chart is transposed
                            float tempYPos = mYPos;
                            mYPos = mXPos;
                            mXPos = tempYPos;

                        }

                        // Same edge tolerance as the touch test: a point just on or past the
                        // bounds still counts if a 2 x 2 square around it overlaps them.
                        if (!seriesBounds.contains(mXPos, mYPos)) {
                            RectF area =  new RectF(mXPos - 1, mYPos - 1, mXPos + 1, mYPos + 1);
                            if (!RectF.intersects(seriesBounds, area))
                                continue;
                        }

                        addChartPointInfo(currentSeries, mXPos, mYPos, index, formattedString);

                        // Runs after the label is added, so the label keeps its true position
                        // while the shared position used for the line and grouped box snaps to the
                        // nearest x found so far.
                        if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints)
                        {
                            if (currentXPos >= seriesBounds.left) {
                                if (series.isActualTransposed()) {
                                    mYPos = currentXPos;
                                } else {
                                    mXPos = currentXPos;
                                }
                            }
                        }
                    }
                    processedSeriesCount ++;
                }
            }

            // Runs after each visible series, so with several visible series the list is sorted
            // and filtered more than once.
            if (mTrackballInfo.size() > 0) {
                Collections.sort(mTrackballInfo);
                if (mLabelDisplayMode == TrackballLabelDisplayMode.NearestPoint ||
                        isSideBySideSeries && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
                    // Check the x values are exactly same as current x.
                    validateBehaviorForAllSeries(currentXPos);
                }
            }
        }
    }

    /**
     * Removes labels that do not match the touch: off the nearest x, outside the touched
     * side-by-side slot, outside the touched stack, or not the label vertically nearest the touch.
     */
    private void validateBehaviorForAllSeries(float currentXPos) {
        // Iterates a copy so removals from mTrackballInfo do not upset the loop; neighbour lookups
        // below use the copy's indices, which stay fixed.
        List<ChartPointInfo> tempInfoCollection = (List<ChartPointInfo>)mTrackballInfo.clone();
        boolean inversedAxis = false;

        for (ChartPointInfo label : tempInfoCollection) {

            boolean needsTouchInSpan, isLastSlot, isFirstSlot, isTouchInStack = false;
            double touchAlongXAxis;
            ChartAxis currentAxis = ((CartesianSeries)label.mSeries).getActualXAxis();
            // mXPos is reset to the plain x pixel without slot offset, which is how currentXPos
            // was measured in generateAllPoints, so the two compare alike.
            mXValue = label.mSeries.getXValues()[label.mDataPointIndex];

            mXPos = sfChart.valueToPoint(currentAxis, mXValue);

            if ((label.mSeries.isSideBySide()) && sfChart.isSideBySideSeriesPlacement() &&
                    mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {

                inversedAxis = ((CartesianSeries)label.mSeries).getActualXAxis().isInversed();

                // The slot's edges in axis values are mapped to pixels, giving the span
                // firstX..secondX that this side-by-side series covers.
                double leftValue = mXValue + ((CartesianSeries)label.mSeries).sbsInfo.mStart;
                double rightValue = mXValue + ((CartesianSeries)label.mSeries).sbsInfo.mEnd;

                double firstX = sfChart.valueToPoint(currentAxis, leftValue);
                double secondX = sfChart.valueToPoint(currentAxis, rightValue);

                // The first and last slots also accept touches beyond their outer edge, so
                // touching just outside the group still picks the outermost series.
                isFirstSlot = (((CartesianSeries)label.mSeries)).sideBySideIndex == 0;
                isLastSlot = (((CartesianSeries)label.mSeries)).sideBySideIndex == currentAxis.sideBySideSeriesCount - 1;
                touchAlongXAxis = label.mSeries.isActualTransposed() ? touchYPos - sfChart.getPaddingTop() : touchXPos - sfChart.getPaddingLeft();

                // checking whether the series is inversed or transposed.
                if ((inversedAxis || label.mSeries.isActualTransposed()) &&
                        !(inversedAxis && label.mSeries.isActualTransposed()))
                {
                    // Inversion or transposition alone reverses pixel order, so the edges and end
                    // slots are swapped; when both apply the reversals cancel and nothing is
                    // swapped.
                    double tempX1 = firstX;
                    firstX = secondX;
                    secondX = tempX1;
                    boolean tempSlot = isLastSlot;
                    isLastSlot = isFirstSlot;
                    isFirstSlot = tempSlot;
                }
                // Example for a middle slot with firstX 120 and secondX 140: a touch at 130 keeps
                // the label and a touch at 145 removes it. A first slot left of centre keeps any
                // touch below secondX.
                if (currentXPos != mXPos) {
                    mTrackballInfo.remove(label);
                } else if (touchAlongXAxis < currentXPos && isFirstSlot) {
                    if (!(touchAlongXAxis < firstX || (touchAlongXAxis < secondX && touchAlongXAxis >= firstX)))
                        mTrackballInfo.remove(label);
                } else if (touchAlongXAxis > currentXPos && isLastSlot) {
                    if (!((touchAlongXAxis > secondX && touchAlongXAxis > firstX) || (touchAlongXAxis < secondX && touchAlongXAxis >= firstX)))
                        mTrackballInfo.remove(label);
                } else if (!(touchAlongXAxis < secondX && touchAlongXAxis >= firstX)) {
                    mTrackballInfo.remove(label);
                }
            }

            if (label.mSeries instanceof StackingSeriesBase && label.mSeries.isSideBySide()) {
                boolean isInverseAxis = ((CartesianSeries)label.mSeries).getActualYAxis().isInversed();
                double touchAlongYAxis = (label.mSeries.isActualTransposed()) ? touchXPos - sfChart.getPaddingLeft() : touchYPos - sfChart.getPaddingTop();
                // Stacked side-by-side series keep a label only when the touch falls on that
                // stack; the stack's base pixel comes from the bottom value.
                double baseYValue = ((StackingSeriesBase)label.mSeries).bottomValues[label.mDataPointIndex];
                if (Double.isNaN(baseYValue)) continue;
                float basePoint = sfChart.valueToPoint(((StackingSeriesBase)label.mSeries).getActualYAxis(), baseYValue);

                double stackTopPoint = (label.mSeries.isActualTransposed()) ? label.mXPosition : label.mYPosition;

                // Example: base at 200 and top at 150 in screen pixels; a touch at 170 is in the
                // stack, and one at 120 is not, though it is still before the base.
                isTouchInStack = touchAlongYAxis < basePoint && touchAlongYAxis >= stackTopPoint;
                boolean isBelowBase = touchAlongYAxis < basePoint;

                // One label in the list needs only the base test: the first one normally, or the
                // last one when the axis is inversed or the series transposed.
                needsTouchInSpan = mTrackballInfo.size() > 0 && mTrackballInfo.indexOf(label) != 0;

                // When exactly one of inversion and transposition applies the pixel direction
                // flips, so both comparisons are reversed.
                if (isInverseAxis || label.mSeries.isActualTransposed()) {
                    if (!isInverseAxis || !label.mSeries.isActualTransposed()) {
                        isTouchInStack = touchAlongYAxis > basePoint && touchAlongYAxis <= stackTopPoint;
                        isBelowBase = touchAlongYAxis > basePoint;
                    }

                    needsTouchInSpan = mTrackballInfo.size() - 1 >= 1 ? mTrackballInfo.get(mTrackballInfo.size() - 1) != label : false;
                }

                if (needsTouchInSpan) {
                    if (!isTouchInStack)
                        mTrackballInfo.remove(label);
                } else {
                    if (!isBelowBase)
                        mTrackballInfo.remove(label);
                }
            }

            // && binds tighter than ||, so this runs in the non-float modes when a continuous
            // series exists, or when the series is neither transposed nor placed side by side.
            if (!(mLabelDisplayMode == TrackballLabelDisplayMode.FloatAllPoints) &&
                    (isAnyContinuousSeries || !(label.mSeries.isActualTransposed()) &&
                            !sfChart.isSideBySideSeriesPlacement())) {
                if (currentXPos != mXPos) {
                    mTrackballInfo.remove(label);
                }

                // Keeps only the label whose y is nearest the touch, using the midpoints between
                // neighbours in sorted order. Example, no padding: labels at y 100 and 200, touch
                // 130. The first stays since 130 < 150, and the second goes since 130 < 200 - 50.
                int currentIndex = tempInfoCollection.indexOf(label);
                float touchY = touchYPos - ((label.mSeries.isActualTransposed()) ? sfChart.getPaddingTop() :
                        sfChart.getPaddingLeft());

                if (currentIndex < tempInfoCollection.size() - 1) {
                    ChartPointInfo nextLabel = tempInfoCollection.get(currentIndex + 1);

                    // Labels at the same y as the next one are all kept, and so is a first label
                    // lying below the touch.
                    if (nextLabel.mYPosition == label.mYPosition || (label.mYPosition > touchY && currentIndex == 0))
                        continue;

                    if (!(touchY < (nextLabel.mYPosition - (nextLabel.mYPosition - label.mYPosition)/2))) {
                        mTrackballInfo.remove(label);
                    } else if (currentIndex != 0) {
                        ChartPointInfo previousLabel = tempInfoCollection.get(currentIndex - 1);
                        if (touchY < (label.mYPosition - ((label.mYPosition - previousLabel.mYPosition)) / 2))
                            mTrackballInfo.remove(label);
                    }
                }
                else if (!(currentIndex == 0) && currentIndex == tempInfoCollection.size() - 1) {

                    // The last label goes if the touch is above its predecessor or above the
                    // midpoint between the two.
                    ChartPointInfo previousLabel = tempInfoCollection.get(currentIndex - 1);

                    if (touchY < previousLabel.mYPosition)
                        mTrackballInfo.remove(label);
                    if  (touchY < label.mYPosition - ((label.mYPosition - previousLabel.mYPosition)) / 2)
                        mTrackballInfo.remove(label);
                }
            }

            // On a transposed chart the line is horizontal, so its position is snapped to the
            // nearest x pixel.
            if (label.mSeries.isActualTransposed())
                mYPos = currentXPos;
        }
    }

    /**
     * Builds one label. The marker stays on the point, while bubble and scatter labels move their
     * anchor off the symbol. Color, data point and a copied label style are attached, and a first
     * rect centred on the anchor is sized. Range labels are listed twice, once in each list.
     */
    private void addChartPointInfo(CartesianSeries seriesBase, float xPos, float yPos, int index, String labelText) {
        List<ChartDataPoint> chartDataPoints = (List<ChartDataPoint>)seriesBase.getDataSource();
        ChartPointInfo label = new ChartPointInfo();
        label.mSeries = seriesBase;
        label.mMarkerXPos = xPos;
        label.mMarkerYPos = yPos;
        float xOffset;
        float yOffset;
        RectF seriesBounds = sfChart.getSeriesBounds();

        // We have to get rely on the marker width and height for bubble and scatter series.
        if (seriesBase instanceof BubbleSeries) {
            // Checks the shared mYPos, not the parameter; when it is NaN no label is added.
            if (Double.isNaN(mYPos))
                return;

            // At the left or right edge a bubble's label sits beside it. The shift is the larger
            // of half the marker width and the bubble radius: marker 12 wide and radius 8 give 8.
            if (xPos <= seriesBounds.left)
            {
                label.mAlignment = RectAlignment.Right;
                xOffset = mMarkerStyle.mWidth / 2.0f > ((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius() ? mMarkerStyle.mWidth / 2.0f :((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius();
                xPos += xOffset;

            }
            else if (xPos >= seriesBounds.right)
            {
                label.mAlignment = RectAlignment.Left;
                xOffset = mMarkerStyle.mWidth / 2.0f > ((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius() ? mMarkerStyle.mWidth / 2.0f :((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius();
                xPos -= xOffset;
            }
            else
            {
                // Inside the bounds the anchor goes above the bubble. If that crosses the top, it
                // is pushed down by twice the distance, ending the same amount below the point.
                // Example: point at top + 4, radius 8: top - 4, then + 16 gives top + 12.
                yOffset = mMarkerStyle.mHeight / 2.0f > ((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius() ? mMarkerStyle.mHeight / 2.0f :((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius();
                yPos -= yOffset;
                if (yPos < seriesBounds.top)
                {
                    yOffset = mMarkerStyle.mHeight / 2.0f > ((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius() ? mMarkerStyle.mHeight :((BubbleSegment)seriesBase.getChartSegments().get(index)).getRadius() * 2.0f;
                    yPos += yOffset;
                }
            }
        } else if (seriesBase instanceof ScatterSeries) {
            if (Double.isNaN(mYPos))
                return;

            // Scatter uses the larger of marker size and scatter symbol size, and moves by half of
            // it to clear the symbol.
            if (xPos <= seriesBounds.left) {
                label.mAlignment = RectAlignment.Right;
                xOffset = mMarkerStyle.mWidth > ((ScatterSeries) seriesBase).getScatterWidth() ? mMarkerStyle.mWidth : ((ScatterSeries) seriesBase).getScatterWidth();
                xPos += xOffset / 2.0f;
            } else if (xPos >= seriesBounds.right) {
                label.mAlignment = RectAlignment.Left;
                xOffset = mMarkerStyle.mWidth > ((ScatterSeries) seriesBase).getScatterWidth() ? mMarkerStyle.mWidth : ((ScatterSeries) seriesBase).getScatterWidth();
                xPos -= xOffset / 2.0f;
            } else {
                // Above the top edge the anchor is pushed down by the full size, landing half a
                // size below the point.
                yOffset = mMarkerStyle.mHeight > ((ScatterSeries) seriesBase).getScatterHeight() ? mMarkerStyle.mHeight : ((ScatterSeries) seriesBase).getScatterHeight();
                yPos -= yOffset / 2.0f;
                if (yPos < seriesBounds.top) {
                    yOffset = mMarkerStyle.mHeight > ((ScatterSeries) seriesBase).getScatterHeight() ? mMarkerStyle.mHeight : ((ScatterSeries) seriesBase).getScatterHeight();
                    yPos += yOffset;
                }
            }
        }

        label.mXPosition = xPos;
        label.mYPosition = yPos;

        // Assign ChartPointInfo fill color with chart fill color.
        if (seriesBase.getChartSegments().size() > index) {
            label.mColor = seriesBase.getChartSegments().get(index).mColor;
        } else {
            label.mColor = seriesBase.getChartSegments().get(seriesBase.getChartSegments().size() - 1).mColor;
        }

        // Assign current ChartPointInfo of the chart data point.
        label.mChartDataPoint = chartDataPoints.get(index);
        // The data source is cast to a list of ChartDataPoint, so it is indexed with the same
        // index as the x values.
        label.mDataPointIndex = index;
        // Assign formatted Y value to label
        label.mLabel = labelText;

        // To avoid configuring label properties to each
        // label point info, original label properties are copied and assigned to
        // each label.
        label.mLabelStyle = new ChartTrackballLabelStyle(mLabelStyle);
        // The rect is provisional: updateFloatAllPointLabels and the grouping code replace it
        // during layout.
        Size labelSize = label.mLabelStyle.measureLabel(labelText);
        float labelWidth = labelSize.mWidth;
        float labelheight = labelSize.mHeight;

        float marginLeft = label.mLabelStyle.marginLeft;
        float marginRight = label.mLabelStyle.marginRight;
        float marginTop = label.mLabelStyle.marginTop;
        float marginBottom = label.mLabelStyle.marginBottom;

        // Rect is the measured label (text plus margins) plus the margins, centred on the anchor.
        // Example: 40 x 16 text with margins of 5 gives 60 x 36.
        float labelBackgroundRectLeft = label.mXPosition - labelWidth / 2.0f - marginLeft;
        float labelBackgroundRectRight = label.mXPosition + labelWidth / 2.0f + marginRight;
        float labelBackgroundRectTop =  label.mYPosition - labelheight / 2.0f - marginTop;
        float labelBackgroundRectBottom =  label.mYPosition + labelheight/2.0f + marginBottom;

        label.mLabelRect = new RectF(labelBackgroundRectLeft, labelBackgroundRectTop, labelBackgroundRectRight, labelBackgroundRectBottom);

        // Range labels stay in mTrackballInfo too, so they get markers, but onDraw skips their
        // single labels and draws them grouped.
        if(label.mSeries.isRangeSeries())
        {
            mRangePointInfo.add(label);
        }

        mTrackballInfo.add(label);
    }

    /**
     * Draws a value label for each axis that asks for one. Every axis shows mXValue, formatted by
     * its labelFormat or by its own label content. Horizontal axes get it just past the axis
     * elements' height at the trackball's x; vertical axes get it beside the axis at its y.
     */
    private void generateAxisLabel(Canvas canvas, float xPos, float yPos) {
        String formattedString;
        DecimalFormat format;
        float xLabel, yLabel;
        RectF seriesBounds = sfChart.getSeriesBounds();
        for (ChartAxis axis : sfChart.mAxes) {

            if (!axis.mShowTrackballInfo)
                continue;

            if (axis.mTrackballLabelStyle.labelFormat != null) {
                format = new DecimalFormat(axis.mTrackballLabelStyle.labelFormat);
                formattedString = format.format(mXValue);
            } else {
                formattedString = (String)axis.getLabelContent(mXValue);
            }

            Size labelSize = axis.mTrackballLabelStyle.measureLabel(formattedString);
            // Opposed horizontal axes lie above the series area, so the label's y is mirrored to
            // that side.
            if (axis.mOrientation == Orientation.Horizontal) {
                if (axis.isOpposedPosition()) {
                    yLabel = 0 - axis.mRenderedRect.top - axis.mAxisElementRenderer.getDesiredSize().mHeight - labelSize.mHeight/2.0f + seriesBounds.top;
                    drawAxisLabel(canvas, axis, formattedString, xPos, yLabel);
                } else {
                    yLabel = axis.mRenderedRect.top + axis.mAxisElementRenderer.getDesiredSize().mHeight + labelSize.mHeight/2.0f + seriesBounds.top;
                    drawAxisLabel(canvas, axis, formattedString, xPos, yLabel);
                }
            } else {
                if (axis.isOpposedPosition()) {
                    xLabel = axis.mRenderedRect.left + axis.mAxisElementRenderer.getDesiredSize().mWidth + labelSize.mWidth/2.0f;
                    drawAxisLabel(canvas, axis, formattedString, xLabel, yPos);
                } else {
                    xLabel = axis.mRenderedRect.right - axis.mAxisElementRenderer.getDesiredSize().mWidth - labelSize.mWidth/2.0f;
                    drawAxisLabel(canvas, axis, formattedString, xLabel, yPos);
                }
            }
        }
    }

    /**
     * Paints only while active, and only when the trackball position is inside the series span
     * along the primary axis. It then draws the line, axis labels, markers, single labels and the
     * grouped boxes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsActive) {
            RectF seriesBounds = sfChart.getSeriesBounds();
            // A horizontal primary axis means a vertical line, so the x pixel is checked against
            // left and right; otherwise the same field is checked against top and bottom.
            if (!(sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal)) {
                if (!(seriesBounds.top <= mXPos) || !(mXPos <= seriesBounds.bottom))
                return;
            } else {
                if ( !(seriesBounds.left <= mXPos) || !(mXPos <= seriesBounds.right))
                return;
            }

            if (mShowLine) {
                if ( sfChart.getPrimaryAxis() != null && sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal) {
                    drawLine(canvas,  mXPos, mXPos, seriesBounds.top, seriesBounds.bottom);
                } else {
                    drawLine(canvas, seriesBounds.left, seriesBounds.right, mYPos, mYPos);
                }
            }

            generateAxisLabel(canvas, mXPos, mYPos);

            if (mTrackballInfo.size() > 0) {

                for (ChartPointInfo label : mTrackballInfo) {

                    if (!label.isVisible())
                        continue;

                    // Range markers are drawn only inside the bounds; other markers are drawn
                    // wherever their label was kept.
                    if ( mMarkerStyle.mShowMarker &&
                            (seriesBounds.contains(label.mMarkerXPos, label.mMarkerYPos) || !label.mSeries.isRangeSeries()))
                    {
                        // Integer.MAX_VALUE as marker colour means unset, so the shared fill paint
                        // is recoloured with each label's series colour before drawing it.
                        if (mMarkerStyle.mColor == Integer.MAX_VALUE) {
                            mMarkerStyle.getFillPaint().setColor(label.mColor);
                        }
                        drawMarker(canvas, label.mMarkerXPos, label.mMarkerYPos);
                    }

                    // Single labels appear only in the floating modes and never for range series,
                    // which are drawn in their shared box.
                    if (mShowLabel &&
                            !(mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints) &&
                            !label.mSeries.isRangeSeries())
                    {
                        // Unless the user set a background colour, each label box takes its series
                        // colour.
                        if (!label.mLabelStyle.isBackgroundColorUpdated) {
                            label.mLabelStyle.getBackgroundPaint().setColor(label.mColor);
                        }

                        // drawLabel moves a label off its marker: a copy keeps each redraw alike.
                        drawLabel(canvas, label = new ChartPointInfo(label), label.mLabelRect);
                    }

                }

                // The range box is drawn only when it lies fully inside the series bounds, so a
                // zeroed or off-area box is not painted.
                if (mRangePointInfo.size() > 0 && seriesBounds.contains(mGroupingBackground) && mShowLabel) {
                    drawGroupedLabels(canvas, mRangePointInfo, mGroupingBackground);
                }

                if ((mLabelDisplayMode ==TrackballLabelDisplayMode.GroupAllPoints) && mShowLabel) {
                    // Grouped Labels
                    drawGroupedLabels(canvas, mTrackballInfo, mGroupingBackground);
                }
            }
        }
    }

    /**
     * Draws the marker at the segment or data point where the trackball is shown.
     * @param canvas
     * @param xPos
     * @param yPos
     */
    protected void drawMarker(Canvas canvas, float xPos, float yPos) {
        mMarkerStyle.drawMarker(canvas, xPos, yPos);
    }

    /**
     * Draws the line at the segment or data point where the trackball is shown.
     * @param canvas
     * @param startX
     * @param endX
     * @param startY
     * @param endY
     */
    protected void drawLine(Canvas canvas, float startX, float endX, float startY, float endY) {

        // A new Path each call, drawn with the line style's paint between the two points.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        canvas.drawPath(path, mLineStyle.getPaint());
    }

    /**
     * Draws one axis label as a box with a small triangle pointing from the box toward the axis
     * line. Alignment sets where the triangle's base sits, and the Shift edge mode keeps the box
     * inside the series bounds.
     */
    protected void drawAxisLabel(Canvas canvas, ChartAxis axis, String label, float xPos, float yPos) {
        PointF startArrowPoint, endArrowPoint;
        PointF labelOrigin;
        float height = 2f;
        float labelheight;
        float labelWidth;
        RectF seriesBounds = sfChart.getSeriesBounds();

        // The box centres on the origin from the style's alignment, while the arrow is built from
        // xPos and yPos, so the two can be offset.
        labelOrigin = axis.mTrackballLabelStyle.updateLabelAlignment(xPos, yPos);

        Size labelSize = axis.mTrackballLabelStyle.measureLabel(label);
        labelWidth = labelSize.mWidth;
        labelheight = labelSize.mHeight;

        // To calculate the drawing labels rect bounds.
        RectF labelRect = new RectF(labelOrigin.x - labelWidth / 2, labelOrigin.y - labelheight / 2,
                labelOrigin.x + labelWidth / 2, labelOrigin.y + labelheight / 2);

        if (axis.mOrientation == Orientation.Horizontal) {
            // Horizontal Line
            float tempYPos = axis.isOpposedPosition() ? yPos + labelheight / 2 : yPos - labelheight / 2;
            // Centre alignment gives a 4 px base around xPos; Near and Far give a 5 px base on one
            // side of it.
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                startArrowPoint = new PointF(xPos - height, tempYPos);
                endArrowPoint = new PointF(xPos + height, tempYPos);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                startArrowPoint = new PointF(xPos - 5, tempYPos);
                endArrowPoint = new PointF(xPos, tempYPos);
            } else {
                startArrowPoint = new PointF(xPos, tempYPos);
                endArrowPoint = new PointF(xPos + 5, tempYPos);
            }
            // The arrow tip lies 5 px past the box edge, toward the series area for bottom axes
            // and away for opposed ones.
            yPos = axis.mOpposedPosition ? tempYPos + 5 : tempYPos - 5;

            // Left edge check
            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                // When the box crosses a side of the series area it is pinned to that side, and
                // the arrow base moves so it still starts under the pinned box.
                if (labelRect.left < seriesBounds.left) {
                    labelRect.set(seriesBounds.left, labelRect.top, seriesBounds.left + labelRect.width(),
                            labelRect.bottom);
                    startArrowPoint = new PointF(xPos, tempYPos);
                    endArrowPoint = new PointF(xPos + 5, tempYPos);
                } else if (labelRect.right > seriesBounds.right) {
                    labelRect.set(seriesBounds.right - labelRect.width(), labelRect.top, seriesBounds.right,
                            labelRect.bottom);
                    startArrowPoint = new PointF(xPos - 5, tempYPos);
                    endArrowPoint = new PointF(xPos, tempYPos);
                }
            }
        } else {
            // Vertical Line
            float tempXPos = axis.isOpposedPosition() ? xPos - labelWidth / 2 : xPos + labelWidth / 2;
            // Vertical axes mirror the horizontal case: the arrow sits on the box's inner side and
            // the tip is 5 px beyond it.
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                startArrowPoint = new PointF(tempXPos, yPos - height);
                endArrowPoint = new PointF(tempXPos, yPos + height);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                startArrowPoint = new PointF(tempXPos, yPos);
                endArrowPoint = new PointF(tempXPos, yPos - 5);
            } else {
                startArrowPoint = new PointF(tempXPos, yPos + 5);
                endArrowPoint = new PointF(tempXPos, yPos);
            }
            // A non-opposed vertical axis lies left of the series area, so the tip points right.
            xPos = axis.mOpposedPosition ? tempXPos - 5 : tempXPos + 5;

            // Top edge check
            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                if (labelRect.top < seriesBounds.top) {
                    labelRect.set(labelRect.left, seriesBounds.top, labelRect.right,
                            seriesBounds.top+ labelRect.height());
                    startArrowPoint = new PointF(tempXPos, yPos + 5);
                    endArrowPoint = new PointF(tempXPos, yPos);
                } else if (labelRect.bottom > seriesBounds.bottom) {
                    labelRect.set(labelRect.left, seriesBounds.bottom - labelRect.height(), labelRect.right,
                            seriesBounds.bottom);
                    startArrowPoint = new PointF(tempXPos, yPos);
                    endArrowPoint = new PointF(tempXPos, yPos - 5);
                }
            }
        }

        // The triangle and box share one path, so the stroke and fill below outline and fill them
        // together.
        Path arrowPath = new Path();
        arrowPath.reset();
        arrowPath.moveTo(startArrowPoint.x, startArrowPoint.y);
        arrowPath.lineTo(xPos, yPos);
        arrowPath.lineTo(endArrowPoint.x, endArrowPoint.y);
        arrowPath.lineTo(startArrowPoint.x, startArrowPoint.y);
        arrowPath.addRect(labelRect, Path.Direction.CW);

        arrowPath.close();

        canvas.drawPath(arrowPath, axis.mTrackballLabelStyle.getStrokePaint());
        canvas.drawPath(arrowPath, axis.mTrackballLabelStyle.getBackgroundPaint());

        // To generate text-based on the trackball label styles.
        axis.mTrackballLabelStyle.drawLabel(canvas, label, labelRect.centerX(), labelRect.centerY());
    }

    /**
     * Draws one floating label with an arrow whose tip points at the anchor. It changes the
     * ChartPointInfo it gets, which is why onDraw passes a copy. The text is centred in labelRect;
     * onDraw passes the label's own rect, so the text follows any shift made here.
     */
    protected void drawLabel(Canvas canvas, ChartPointInfo label, RectF labelRect) {

        // Modifying the label positions based on alignment.

        PointF startArrowPoint, endArrowPoint;
        float height = 2f;

        // Bubble and scatter anchors already sit off their symbols in addChartPointInfo, so only
        // other series make room for the marker here.
        boolean isMarkerSeries = (label.mSeries instanceof BubbleSeries || label.mSeries instanceof ScatterSeries);

        // Left means the box sits left of the point, so the arrow's base is on the box's right
        // side and its tip points right.
        if (label.mAlignment == RectAlignment.Left) {

            // Example with a marker 10 wide: box and anchor move 5 px away from the point, and the
            // tip then moves 2 px more, ending 7 px from the point.
            if (mMarkerStyle.mShowMarker && !isMarkerSeries) {
                // Updating the label position to hold the space to marker.
                label.mXPosition -= (mMarkerStyle.mWidth / 2);

                label.mLabelRect.set(label.mLabelRect.left - (mMarkerStyle.mWidth / 2),
                        label.mLabelRect.top,
                        label.mLabelRect.right - (mMarkerStyle.mWidth / 2),
                        label.mLabelRect.bottom);
            }

            // Creation of triangle path.
            startArrowPoint = new PointF(label.mLabelRect.right, label.mLabelRect.centerY() - 5);
            endArrowPoint = new PointF(label.mLabelRect.right, label.mLabelRect.centerY() + 5);
            // The 2 px shift stops the tip just short of the anchor, so it does not touch the
            // marker.
            label.mXPosition -= height;

        } else if (label.mAlignment == RectAlignment.Right) {

            if (mMarkerStyle.mShowMarker && !isMarkerSeries) {
                // Updating the label position to hold the space to marker.
                label.mXPosition += (mMarkerStyle.mWidth / 2);
                label.mLabelRect.set(label.mLabelRect.left + (mMarkerStyle.mWidth / 2),
                        label.mLabelRect.top,
                        label.mLabelRect.right + (mMarkerStyle.mWidth / 2),
                        label.mLabelRect.bottom);
            }
            // Creation of triangle path.
            startArrowPoint = new PointF(label.mLabelRect.left, label.mLabelRect.centerY() - 5);
            endArrowPoint = new PointF(label.mLabelRect.left, label.mLabelRect.centerY() + 5);
            label.mXPosition += height;

        } else if (label.mAlignment == RectAlignment.Top) {

            // Top and the last branch, used for Bottom or any other alignment, are the vertical
            // versions, with the base on the box's bottom or top edge.
            if (mMarkerStyle.mShowMarker && !isMarkerSeries) {
                // Updating the label position to hold the space to marker.
                label.mYPosition -= (mMarkerStyle.mHeight / 2);
                label.mLabelRect.set(label.mLabelRect.left, label.mLabelRect.top - (mMarkerStyle.mHeight / 2),
                        label.mLabelRect.right,
                        label.mLabelRect.bottom - (mMarkerStyle.mHeight / 2));
            }
            // Creation of triangle path.
            startArrowPoint = new PointF(label.mLabelRect.centerX() - 5, label.mLabelRect.bottom);
            endArrowPoint = new PointF(label.mLabelRect.centerX() + 5, label.mLabelRect.bottom);
            label.mYPosition -= height;

        } else {

            if (mMarkerStyle.mShowMarker && !isMarkerSeries) {
                // Updating the label position to hold the space to marker.
                label.mYPosition += (mMarkerStyle.mHeight / 2);
                label.mLabelRect.set(label.mLabelRect.left, label.mLabelRect.top + (mMarkerStyle.mHeight / 2),
                        label.mLabelRect.right,
                        label.mLabelRect.bottom + (mMarkerStyle.mHeight / 2));
            }
            // Creation of triangle path.
            startArrowPoint = new PointF(label.mLabelRect.centerX() - 5, label.mLabelRect.top);
            endArrowPoint = new PointF(label.mLabelRect.centerX() + 5, label.mLabelRect.top);
            label.mYPosition += height;

        }

        // Triangle and rounded box share one path so a single stroke and a single fill outline and
        // fill them together.
        Path arrowPath = new Path();
        arrowPath.reset();
        arrowPath.moveTo(startArrowPoint.x, startArrowPoint.y);
        arrowPath.lineTo(label.mXPosition, label.mYPosition);
        arrowPath.lineTo(endArrowPoint.x, endArrowPoint.y);
        arrowPath.lineTo(startArrowPoint.x, startArrowPoint.y);
        arrowPath.addRoundRect(label.mLabelRect, 3.0f, 3.0f, Path.Direction.CW);
        arrowPath.close();

        canvas.drawPath(arrowPath, label.mLabelStyle.getStrokePaint());
        canvas.drawPath(arrowPath, label.mLabelStyle.getBackgroundPaint());

        // To generate text-based on the trackball label styles.
        label.mLabelStyle.drawLabel(canvas, label.mLabel, labelRect.centerX(), labelRect.centerY());
    }

    /**
     * Draws one box holding several labels, with a connector arrow. For range labels, the first
     * label's alignment sets the arrow side, kept within the series bounds. In grouped mode the
     * arrow points down at the trackball x, or left at its y when transposed. The text lines are
     * then drawn down the box.
     */
    protected void drawGroupedLabels(Canvas canvas, List<ChartPointInfo> labels, RectF labelRect) {

        PointF startArrowPoint, endArrowPoint, tipArrowPoint;
        float height = 2f, yLabel;
        RectF seriesBounds = sfChart.getSeriesBounds();

        // The first label gives the box its style, colours and line height, so the list must not
        // be empty.
        ChartPointInfo currentPointInfo = labels.get(0);
        // The side arrow points at the box centre when that is below the first label or the series
        // is transposed, else at the bottom of the series area.
        if (labelRect.centerY() > currentPointInfo.mYPosition || currentPointInfo.mSeries.isActualTransposed()) {
            yLabel = labelRect.centerY();
        } else {
            yLabel = seriesBounds.bottom;
        }

        // When the first label lies above the series area, the arrow height is taken from the top
        // side instead.
        if (currentPointInfo.mYPosition < seriesBounds.top) {
            if (labelRect.centerY() < mYPos) {
                yLabel = labelRect.centerY();
            } else {
                yLabel = seriesBounds.top;
            }
        }

        // Range boxes take the first label's series colour unless the user set one; grouped boxes
        // keep the style's background.
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
            if (!currentPointInfo.mLabelStyle.isBackgroundColorUpdated) {
                // change the label background color with respective series color.
                currentPointInfo.mLabelStyle.getBackgroundPaint().setColor(currentPointInfo.mColor);
            }

            if (currentPointInfo.mAlignment == RectAlignment.Top) {
                startArrowPoint = new PointF(labelRect.centerX() - 5, labelRect.bottom);
                endArrowPoint = new PointF(labelRect.centerX() + 5, labelRect.bottom);
                tipArrowPoint = new PointF(labelRect.centerX(), labelRect.bottom + mConnectorHeight);
                tipArrowPoint.y -= height;
            } else if (currentPointInfo.mAlignment == RectAlignment.Bottom) {

                startArrowPoint = new PointF(labelRect.centerX() - 5, labelRect.top);
                endArrowPoint = new PointF(labelRect.centerX() + 5, labelRect.top);
                tipArrowPoint = new PointF(labelRect.centerX(), labelRect.top - mConnectorHeight);
                tipArrowPoint.y += height;
            } else if (currentPointInfo.mAlignment == RectAlignment.Right) {
                // Right alignment puts the box right of the point, so the tip points left,
                // mConnectorHeight out from the box and pulled back 2 px.
                startArrowPoint = new PointF(labelRect.left, yLabel - 5);
                endArrowPoint = new PointF(labelRect.left, yLabel + 5);
                tipArrowPoint = new PointF(labelRect.left - mConnectorHeight, yLabel);

                tipArrowPoint.x += height;

                if (startArrowPoint.y < seriesBounds.top) {
                    startArrowPoint.y = seriesBounds.top;
                }

                if (endArrowPoint.y > seriesBounds.bottom) {
                    endArrowPoint.y = seriesBounds.bottom;
                }
            } else {
                startArrowPoint = new PointF(labelRect.right, yLabel - 5);
                endArrowPoint = new PointF(labelRect.right, yLabel + 5);
                tipArrowPoint = new PointF(labelRect.right + mConnectorHeight, yLabel);

                if (startArrowPoint.y < seriesBounds.top) {
                    startArrowPoint.y = seriesBounds.top;
                }

                if (endArrowPoint.y > seriesBounds.bottom) {
                    endArrowPoint.y = seriesBounds.bottom;
                }

                tipArrowPoint.x -= height;
            }
        } else {
            // In grouped mode a transposed chart has a horizontal line at mYPos, so the arrow
            // points left from the box toward it.
            if (currentPointInfo.mSeries.isActualTransposed()) {
                startArrowPoint = new PointF(labelRect.left, mYPos - 5);
                endArrowPoint = new PointF(labelRect.left, mYPos + 5);
                tipArrowPoint = new PointF(labelRect.left - mConnectorHeight, mYPos);

                if (startArrowPoint.y < seriesBounds.top) {
                    startArrowPoint.y = seriesBounds.top;
                }

                if (endArrowPoint.y > seriesBounds.bottom) {
                    endArrowPoint.y = seriesBounds.bottom;
                }
            } else {
                // Otherwise the arrow hangs from the box bottom at the trackball's x. Its base is
                // clipped to the series sides, but the tip is not.
                startArrowPoint = new PointF(mXPos - 5, labelRect.bottom);
                endArrowPoint = new PointF(mXPos + 5, labelRect.bottom);
                tipArrowPoint = new PointF(mXPos, labelRect.bottom + mConnectorHeight);

                if (startArrowPoint.x < seriesBounds.left) {
                    startArrowPoint.x = seriesBounds.left;
                }

                if (endArrowPoint.x > seriesBounds.right) {
                    endArrowPoint.x = seriesBounds.right;
                }
            }
        }
        // Creation of triangle path.
        Path path = new Path();
        path.reset();
        path.moveTo(startArrowPoint.x, startArrowPoint.y);
        path.lineTo(tipArrowPoint.x, tipArrowPoint.y);
        path.lineTo(endArrowPoint.x, endArrowPoint.y);
        path.lineTo(startArrowPoint.x, startArrowPoint.y);
        path.addRoundRect(labelRect, 3.0f, 3.0f, Path.Direction.CW);
        path.close();

        // Lines start from the box top and each one moves down by the first label's rect height.
        float yPos = labelRect.top;

        canvas.drawPath(path, currentPointInfo.mLabelStyle.getStrokePaint());
        canvas.drawPath(path, currentPointInfo.mLabelStyle.getBackgroundPaint());

        // To generate text-based on the trackball label styles.
        for (ChartPointInfo label : labels) {
            if (!mShowLabel)
                continue;

            if (!label.isVisible())
                continue;

            // In grouped mode each line takes its series colour unless the user set a text colour.
            if (!label.mLabelStyle.isTextColorUpdated && mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints) {
                label.mLabelStyle.getTextPaint().setColor(label.mColor);
            }
            Rect bounds = label.mLabelStyle.rect;
            yPos += currentPointInfo.mLabelRect.height();

            label.mLabelStyle.getTextPaint().getTextBounds(label.mLabel, 0, label.mLabel.length(), bounds);
            // Example: box top 20, line height 30, top margin 5: the first baseline is 20 + 30 -
            // 15 + 5 = 40 and the second is 70.
            canvas.drawText(label.mLabel, labelRect.left + label.mLabelStyle.marginLeft, yPos - currentPointInfo.mLabelRect.height() / 2 + label.mLabelStyle.marginTop, label.mLabelStyle.getTextPaint());
        }
    }

    /**
     * Lays out floating labels one by one in list order, beside their points. Each is first placed
     * above or right of its point, then moved to fit the series bounds. If it collides it is
     * stacked under the previous label or moved to the other side, and it is lifted when the
     * labels still to come would run past the bottom.
     */
    private void updateFloatAllPointLabels(List<ChartPointInfo> labels) {
        float stackedHeight = 0;
        Size labelSize;
        // Reset per layout so the first label's stacking tests compare against 0, the top of the
        // view.
        mLastYPosition = 0;
        RectF seriesBounds;
        float lastLabelLeft = 0;

        for (ChartPointInfo label : labels) {

            if (label.mSeries.isRangeSeries())
                continue;

            seriesBounds = sfChart.getSeriesBounds();
            labelSize = label.mLabelStyle.measureLabel(label.mLabel);

            // Only a label already aligned Top, on an individual-segment series that is not
            // transposed, stays above its point; every other label starts right of it, centred
            // vertically.
            if (label.mSeries.isIndividualSegment() && ! label.mSeries.isActualTransposed() &&
                    label.mAlignment == RectAlignment.Top) {
                label.mAlignment = RectAlignment.Top;
                label.mLabelRect.set(label.mXPosition - labelSize.mWidth / 2.0f,
                        label.mYPosition - labelSize.mHeight - mConnectorHeight,
                        label.mXPosition + labelSize.mWidth / 2.0f,
                        label.mYPosition - mConnectorHeight);
            } else {
                label.mAlignment = RectAlignment.Right;
                float rectLeft = label.mXPosition + mConnectorHeight;
                float rectTop = label.mYPosition - labelSize.mHeight/2.0f;
                float rectRight = label.mXPosition + labelSize.mWidth + mConnectorHeight;
                float rectBottom = label.mYPosition + labelSize.mHeight/2.0f;
                label.mLabelRect.set(rectLeft, rectTop, rectRight, rectBottom);

            }

            // Applied twice, here and after the collision step, since moving a label to avoid a
            // collision can push it out again.
            if (!seriesBounds.contains(label.mLabelRect)) {
                calculateBounds(label);
            }

            // Every branch below rebuilds the rect, which matters because checkBottomCollision may
            // have shrunk it.
            if (checkBottomCollision(label)) {

                float rectLeft = label.mXPosition + mConnectorHeight;
                float rectRight = label.mXPosition + labelSize.mWidth + mConnectorHeight;
                float rectTop = label.mYPosition - labelSize.mHeight/2.0f;
                float rectBottom = label.mYPosition + labelSize.mHeight/2.0f;

                if (label.mAlignment == RectAlignment.Top) {
                    label.mAlignment = RectAlignment.Right;

                    // A label whose centred top is below the previous label's bottom stays
                    // centred; otherwise it starts right at that bottom, making a stack.
                    if (label.mYPosition - labelSize.mHeight / 2.0f > mLastYPosition) {
                        label.mLabelRect.set(rectLeft, rectTop, rectRight, rectBottom);
                    } else {
                        float left = label.mXPosition + mConnectorHeight;
                        float right = label.mXPosition + labelSize.mWidth + mConnectorHeight;
                        label.mLabelRect.set(left, mLastYPosition, right, mLastYPosition + labelSize.mHeight);
                    }
                } else if (label.mAlignment == RectAlignment.Right) {

                    // Transposed labels line up under the previous label, at its left edge.
                    if (label.mSeries.isActualTransposed()) {
                        float right = lastLabelLeft + labelSize.mWidth;
                        label.mLabelRect.set(lastLabelLeft, mLastYPosition, right, mLastYPosition + labelSize.mHeight);
                    } else {
                        // The first label that collides is lifted so its bottom sits at the
                        // point's y.
                        if (labels.indexOf(label) == 0) {
                            float left = label.mXPosition + mConnectorHeight;
                            float right = label.mXPosition + labelSize.mWidth + mConnectorHeight;
                            label.mLabelRect.set(left, label.mYPosition - labelSize.mHeight, right, label.mYPosition);
                        } else {
                            if (label.mYPosition - labelSize.mHeight / 2.0f > mLastYPosition) {
                                label.mLabelRect.set(rectLeft, rectTop, rectRight, rectBottom);
                            } else {
                                float left = label.mXPosition + mConnectorHeight;
                                float right = label.mXPosition + labelSize.mWidth + mConnectorHeight;
                                label.mLabelRect.set(left, mLastYPosition, right, mLastYPosition + labelSize.mHeight);
                            }
                        }
                    }
                } else if (label.mAlignment == RectAlignment.Bottom) {
                    // The label goes left of the point though marked Top; the check at the end
                    // then marks it Left, since the point lies right of the rect.
                    label.mAlignment = RectAlignment.Top;
                    if (label.mYPosition - labelSize.mHeight / 2.0f > mLastYPosition) {

                        float left = label.mXPosition - labelSize.mWidth - mConnectorHeight;
                        float right = label.mXPosition - mConnectorHeight;
                        label.mLabelRect.set(left, rectTop, right, rectBottom);
                    } else {
                        float left = label.mXPosition - labelSize.mWidth - mConnectorHeight;
                        float right = label.mXPosition - mConnectorHeight;
                        label.mLabelRect.set(left, mLastYPosition, right, labelSize.mHeight + mLastYPosition);
                    }
                } else {
                    // Remaining alignments move the label to the left of the point, stacked under
                    // the previous one when needed.
                    label.mAlignment = RectAlignment.Left;
                    if (label.mYPosition - labelSize.mHeight / 2.0f > mLastYPosition) {
                        float left = label.mXPosition - labelSize.mWidth - mConnectorHeight;
                        float right = label.mXPosition - mConnectorHeight;

                        label.mLabelRect.set(left, rectTop, right, rectBottom);
                    } else {
                        float left = label.mXPosition - labelSize.mWidth - mConnectorHeight;
                        float right = label.mXPosition - mConnectorHeight;

                        label.mLabelRect.set(left, mLastYPosition, right, labelSize.mHeight + mLastYPosition);
                    }
                }
            }

            if (!seriesBounds.contains(label.mLabelRect)) {
                calculateBounds(label);
            }

            // Height still needed: all label rects, minus range labels, minus those already
            // placed, so this label's own height counts too.
            Size totalSize = getTotalLabelSize(mTrackballInfo);
            totalSize.mHeight -= getTotalLabelSize(mRangePointInfo).mHeight;
            totalSize.mHeight = totalSize.mHeight - stackedHeight;

            // Example: bottom 300, three labels 20 high, first top 270: 270 + 60 >= 300, so it
            // moves to 220..240.
            if (label.mLabelRect.top + totalSize.mHeight >= seriesBounds.bottom) {
                label.mLabelRect.set(label.mLabelRect.left, seriesBounds.bottom - totalSize.mHeight - label.mLabelRect.height(),
                        label.mLabelRect.right, seriesBounds.bottom - totalSize.mHeight);
            }

            // Carried to the next label: stacked height for the remaining-space check, bottom for
            // stacking, left edge for transposed stacking.
            stackedHeight = stackedHeight + label.mLabelRect.height();
            mLastYPosition = label.mLabelRect.bottom;
            lastLabelLeft = label.mLabelRect.left;

            // Boxes that ended up beside their point switch to Left or Right so drawLabel puts the
            // arrow on the side facing the point.
            if (label.mAlignment == RectAlignment.Bottom || label.mAlignment == RectAlignment.Top) {
                if (label.mXPosition > label.mLabelRect.right) {
                    label.mAlignment = RectAlignment.Left;
                }

                if (label.mXPosition < label.mLabelRect.left) {
                    label.mAlignment = RectAlignment.Right;
                }
            }
        }
    }

    /**
     * Sizes the grouped box from the widest label and the summed heights and places it at the
     * trackball. It sits at the top of the series area centred on the x, or at the right edge
     * centred on the y when transposed, then it is clamped inside the bounds.
     */
    private void updateGroupedAllPointLabels()
    {
        RectF seriesBounds = sfChart.getSeriesBounds();
        Size totalSize = getTotalLabelSize(mTrackballInfo);
        // The first label's transposition decides the orientation for the whole group.
        ChartPointInfo currentChartPointInfo = mTrackballInfo.get(0);

        if (currentChartPointInfo.mSeries.isActualTransposed()) {
            currentChartPointInfo.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(seriesBounds.right - totalSize.mWidth, mYPos - totalSize.mHeight / 2.0f,
                    seriesBounds.right, mYPos + totalSize.mHeight / 2.0f);
        } else {
            mGroupingBackground.set(mXPos - totalSize.mWidth / 2.0f, seriesBounds.top,
                    mXPos + totalSize.mWidth / 2.0f, seriesBounds.top + totalSize.mHeight);
        }

        // Example: bounds 0..400, trackball x 390, width 60: the box starts at 360..420 and is
        // pulled back to 340..400.
        if (mGroupingBackground.right > seriesBounds.right) {
            mGroupingBackground.set(seriesBounds.right - totalSize.mWidth, mGroupingBackground.top, seriesBounds.right, mGroupingBackground.bottom);
        }

        if (mGroupingBackground.left < seriesBounds.left) {
            mGroupingBackground.set(seriesBounds.left, mGroupingBackground.top, seriesBounds.left + totalSize.mWidth, mGroupingBackground.bottom);
        }

        if (mGroupingBackground.top < seriesBounds.top) {
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.top, mGroupingBackground.right, (seriesBounds.top) + totalSize.mHeight);
        }

        if (mGroupingBackground.bottom > seriesBounds.bottom) {
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.bottom - totalSize.mHeight, mGroupingBackground.right, seriesBounds.bottom);
        }
    }

    /**
     * Reports whether the label's rect clashes with any label before it, covers the point of
     * another series' label, or lies inside the grouping box; range labels and labels without a
     * rect are ignored.
     */
    private boolean checkBottomCollision(ChartPointInfo currentLabel) {
        boolean intersect = false;
        for (ChartPointInfo label : mTrackballInfo) {

            if (label.mSeries.isRangeSeries())
                continue;

            if (label.mLabelRect == null)
                continue;

            // Only labels earlier in the list count, as later ones are not laid out yet.
            if (mTrackballInfo.indexOf(label) < mTrackballInfo.indexOf(currentLabel)) {
                // RectF.intersect also shrinks currentLabel's rect to the overlap when it returns
                // true; the caller then sets the rect afresh in every branch.
                intersect = currentLabel.mLabelRect.intersect(label.mLabelRect);
                if (intersect) {
                    return true;
                }
            }

            // A rect covering another series' anchor point would hide that point, so it counts as
            // a collision even without overlapping labels.
            if (label.mSeries != currentLabel.mSeries) {
                intersect = currentLabel.mLabelRect.contains(label.mXPosition, label.mYPosition);
                if (intersect) {
                    return true;
                }
            }
            // Inside the grouping box the next stack must start below it, so mLastYPosition is
            // moved to the box bottom.
            intersect = mGroupingBackground.contains(currentLabel.mLabelRect);
            if (intersect) {
                mLastYPosition = mGroupingBackground.bottom;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves a label rect that crosses a side of the series bounds to the other side of its point,
     * checking top, bottom, right and left in that order, each check seeing earlier moves.
     */
    private void calculateBounds(ChartPointInfo pointInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Transposed labels jump across their own rect, twice the connector gap away; the others
        // are set 10 px from the point.
        if (pointInfo.mSeries.isActualTransposed()) {

            if (pointInfo.mLabelRect.top < seriesBounds.top) {
                pointInfo.mAlignment = RectAlignment.Bottom;

                pointInfo.mLabelRect.set(pointInfo.mLabelRect.left,
                        pointInfo.mLabelRect.bottom + (mConnectorHeight * 2),
                        pointInfo.mLabelRect.right, pointInfo.mLabelRect.bottom + (mConnectorHeight * 2) + pointInfo.mLabelRect.height());
            }
            if (pointInfo.mLabelRect.bottom > seriesBounds.bottom) {
                pointInfo.mAlignment = RectAlignment.Top;
                pointInfo.mLabelRect.set(pointInfo.mLabelRect.left,
                        pointInfo.mLabelRect.top - (mConnectorHeight * 2) - pointInfo.mLabelRect.height(), pointInfo.mLabelRect.right, pointInfo.mLabelRect.top - (mConnectorHeight * 2));
            }
            if (pointInfo.mLabelRect.right > seriesBounds.right) {
                pointInfo.mLabelRect.set(pointInfo.mLabelRect.left - (mConnectorHeight * 2) - pointInfo.mLabelRect.width(),
                        pointInfo.mLabelRect.top, pointInfo.mLabelRect.left - (mConnectorHeight * 2), pointInfo.mLabelRect.bottom);

                if (pointInfo.mXPosition > pointInfo.mLabelRect.right) {
                    pointInfo.mAlignment = RectAlignment.Left;
                }
            }
            if (pointInfo.mLabelRect.left < seriesBounds.left) {
                pointInfo.mAlignment = RectAlignment.Right;
                pointInfo.mLabelRect.set(pointInfo.mLabelRect.right + (mConnectorHeight * 2),
                        pointInfo.mLabelRect.top,
                        pointInfo.mLabelRect.right + (mConnectorHeight * 2) + pointInfo.mLabelRect.width(), pointInfo.mLabelRect.bottom);
            }
        } else {

            // Only Top and Bottom, or Right and Left, swap here; any other alignment is kept while
            // the rect moves.
            if (pointInfo.mLabelRect.top < sfChart.getSeriesBounds().top) {
                pointInfo.mAlignment = pointInfo.mAlignment == RectAlignment.Top ? RectAlignment.Bottom : pointInfo.mAlignment;

                pointInfo.mLabelRect.set(pointInfo.mLabelRect.left, pointInfo.mYPosition + 10, pointInfo.mLabelRect.right,
                        (pointInfo.mYPosition + 10) + pointInfo.mLabelRect.height());
            }
            if (pointInfo.mLabelRect.bottom > sfChart.getSeriesBounds().bottom) {
                pointInfo.mAlignment = pointInfo.mAlignment == RectAlignment.Bottom ? RectAlignment.Top : pointInfo.mAlignment;
                pointInfo.mLabelRect.set(pointInfo.mLabelRect.left,
                        pointInfo.mYPosition - 10 - pointInfo.mLabelRect.height(), pointInfo.mLabelRect.right, pointInfo.mYPosition - 10);
            }
            // Example: rect 50 wide, point x 380, right bound 400: the rect becomes 320..370, and
            // Right turns to Left.
            if (pointInfo.mLabelRect.right > sfChart.getSeriesBounds().right) {
                pointInfo.mAlignment = pointInfo.mAlignment == RectAlignment.Right ? RectAlignment.Left : pointInfo.mAlignment;
                pointInfo.mLabelRect.set(pointInfo.mXPosition - 10 - pointInfo.mLabelRect.width(), pointInfo.mLabelRect.top, pointInfo.mXPosition - 10, (pointInfo.mLabelRect.bottom));
            }
            if (pointInfo.mLabelRect.left < sfChart.getSeriesBounds().left) {
                pointInfo.mAlignment = pointInfo.mAlignment == RectAlignment.Left ? RectAlignment.Right : pointInfo.mAlignment;
                pointInfo.mLabelRect.set( pointInfo.mXPosition + 10,
                        pointInfo.mLabelRect.top, pointInfo.mXPosition + 10 + pointInfo.mLabelRect.width(), pointInfo.mLabelRect.bottom);
            }
        }
    }

    /**
     * Width is the largest measured label (text plus margins); height sums the label rects. An empty
     * or all-hidden list gives 0 x 0.
     */
    private Size getTotalLabelSize(List<ChartPointInfo> labels) {
        float totalHeight = 0;
        float maxWidth = 0;

        for (ChartPointInfo label : labels) {
            if (!label.isVisible())
                continue;
            Size labelSize = label.mLabelStyle.measureLabel(label.mLabel);
            // Heights come from the laid-out rects, so a rect changed by layout changes the total.
            totalHeight += label.mLabelRect.height();
            if (maxWidth < labelSize.mWidth) {
                maxWidth = labelSize.mWidth;
            }
        }

        return new Size(maxWidth, totalHeight);
    }

    /**
     * Adds four labels for one OHLC point, in the order High, Low, Open, Close, at the same x;
     * mRangePointInfo's first entry, the box anchor, is the first of them inside the bounds.
     */
    private void updateFinancialSeriesPoint(CartesianSeries series, int index) {
        double highValue = series.mChartDataManager.highValues[index];
        double lowValue = series.mChartDataManager.lowValues[index];
        double openValue = series.mChartDataManager.openValues[index];
        double closeValue = series.mChartDataManager.closeValues[index];

        float highPoint = sfChart.valueToPoint(series.getYAxis(), highValue);
        float lowPoint = sfChart.valueToPoint(series.getYAxis(), lowValue);
        float openYPoint = sfChart.valueToPoint(series.getYAxis(), openValue);
        float closeYPoint = sfChart.valueToPoint(series.getYAxis(), closeValue);
        // Uses the x value's own pixel, with no side-by-side slot offset, so range labels line up
        // with the data x.
        mXValue = series.getXValues()[index];
        float xPos = sfChart.valueToPoint(series.getXAxis(), series.getXValues()[index]);
        // Preset to the low pixel; each in-bounds value added below overwrites it.
        mYPos =  lowPoint;
        updateDataPointInfo(series, index, "High : " + getFormattedValue(highValue), highValue, xPos, highPoint);
        updateDataPointInfo(series, index, "Low : " + getFormattedValue(lowValue), lowValue, xPos, lowPoint);
        updateDataPointInfo(series, index, "Open : " + getFormattedValue(openValue), openValue, xPos, openYPoint);
        updateDataPointInfo(series, index, "Close : " + getFormattedValue(closeValue), closeValue, xPos, closeYPoint);
    }

    /**
     * Adds one value label at the given position, swapped on transposed charts. Values outside the
     * bounds are skipped, and each one added updates the shared x, y and pixel values.
     */
    private void updateDataPointInfo(CartesianSeries series, int index, String labelText, double yValue, float xPos, float yPos) {
        float pointX, pointY;
        if (series.isActualTransposed()) {
            pointX = yPos;
            pointY = xPos;
        } else {
            pointX = xPos;
            pointY = yPos;
        }

        // Strict contains: a value exactly on the right or bottom edge gets no label.
        if (!sfChart.getSeriesBounds().contains(pointX, pointY))
            return;
        mYValue = yValue;
        mXPos = pointX;
        mYPos = pointY;
        addChartPointInfo(series, pointX, pointY, index, labelText);
    }

    /**
     * Same as the financial case but with only High and Low.
     */
    private void updateRangeColumnSeriesPoint(CartesianSeries series, int index)
    {
        double highValue = series.mChartDataManager.highValues[index];

        double lowValue = series.mChartDataManager.lowValues[index];

        float highPoint = sfChart.valueToPoint(series.getYAxis(), highValue);

        float lowPoint = sfChart.valueToPoint(series.getYAxis(), lowValue);

        mXValue = series.getXValues()[index];

        float xPos = sfChart.valueToPoint(series.getXAxis(), series.getXValues()[index]);

        mYPos = lowPoint;

        updateDataPointInfo(series, index, "High : " + getFormattedValue(highValue), highValue, xPos, highPoint);

        updateDataPointInfo(series, index, "Low : " + getFormattedValue(lowValue), lowValue, xPos, lowPoint);
    }

    /**
     * Places the shared range box next to the first range label, above it or to its right when
     * transposed. It then builds that point's segment rect in chart coordinates and adjusts the
     * box around it with calculateRangeSeriesEdge.
     */
    private void updateRangeSeriesRect() {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // mRangePointInfo must not be empty; onLabelsGenerated calls this only when it holds at
        // least one label.
        ChartPointInfo labelWithPosition = mRangePointInfo.get(0);
        RectF segmentRect;
        Size totalSize = getTotalLabelSize(mRangePointInfo);

        if (labelWithPosition.mSeries.isActualTransposed()) {
            labelWithPosition.mAlignment = RectAlignment.Right;
            float left = labelWithPosition.mXPosition + mConnectorHeight;
            float top = labelWithPosition.mYPosition - totalSize.mHeight / 2.0f;
            float right = labelWithPosition.mXPosition + totalSize.mWidth + mConnectorHeight;
            float bottom = labelWithPosition.mYPosition + totalSize.mHeight / 2.0f;
            mGroupingBackground.set(left, top, right, bottom);
        } else {
            // Not transposed: centred above the first label with a connector gap. Example: width
            // 80, x 200 gives 160..240.
            float left = labelWithPosition.mXPosition - totalSize.mWidth / 2.0f;
            float top = labelWithPosition.mYPosition - totalSize.mHeight - mConnectorHeight;
            float right = labelWithPosition.mXPosition + totalSize.mWidth / 2.0f;
            float bottom = labelWithPosition.mYPosition - mConnectorHeight;
            mGroupingBackground.set(left, top, right, bottom);
        }

        // Segment coordinates are relative to the series area, so the series bounds' offset is
        // added to each one.
        if (labelWithPosition.mSeries instanceof FinancialSeriesBase) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) ((FinancialSeriesBase) labelWithPosition.mSeries).getChartSegments().get(labelWithPosition.mDataPointIndex);

            if (labelWithPosition.mSeries instanceof CandleSeries) {
                if (labelWithPosition.mSeries.isActualTransposed()) {
                    // Candles use the open and close points, so the body is the segment; other
                    // financial segments use their centre line.
                    segmentRect = new RectF(segment.openPointX + seriesBounds.left, segment.closePointY + seriesBounds.top,
                            segment.closePointX + seriesBounds.left, segment.openPointY + seriesBounds.top);

                    calculateRangeSeriesEdge(segmentRect, labelWithPosition);
                } else {
                    segmentRect = new RectF(segment.openPointX + seriesBounds.left, segment.openPointY + seriesBounds.top,
                            segment.closePointX + seriesBounds.left, segment.closePointY + seriesBounds.top);

                    calculateRangeSeriesEdge(segmentRect, labelWithPosition);
                }
            } else {
                if (labelWithPosition.mSeries.isActualTransposed()) {
                    segmentRect = new RectF(segment.centerLow + seriesBounds.left, labelWithPosition.mYPosition,
                            segment.centerHigh + seriesBounds.left, labelWithPosition.mYPosition);

                    calculateRangeSeriesEdge(segmentRect, labelWithPosition);
                } else {
                    segmentRect = new RectF(segment.centerPointX + seriesBounds.left, segment.openPointY + seriesBounds.top,
                            segment.centerPointX + seriesBounds.left, segment.closePointY + seriesBounds.top);

                    calculateRangeSeriesEdge(segmentRect, labelWithPosition);
                }
            }
        } else if (labelWithPosition.mSeries instanceof  RangeColumnSeries) {
            // A range column uses its full column rect.
            ColumnSegment segment = (ColumnSegment) ((RangeSeriesBase)labelWithPosition.mSeries).getChartSegments().get(labelWithPosition.mDataPointIndex);
            segmentRect = new RectF(segment.mLeft + seriesBounds.left, segment.mTop + seriesBounds.top, segment.mRight + seriesBounds.left, segment.mBottom + seriesBounds.top);

            calculateRangeSeriesEdge(segmentRect, labelWithPosition);
        }
    }

    /**
     * Keeps the range box inside the series area and next to its segment in three steps. It moves
     * the box to another side when it overflows, snaps it beside the segment when the segment is
     * visible, and for non-transposed charts clamps it into the bounds.
     */
    private void calculateRangeSeriesEdge(RectF segment, ChartPointInfo point) {
        RectF seriesBounds = sfChart.getSeriesBounds();

        // Transposed boxes move below the segment, or above it when that would cross the bottom,
        // centred on the segment's x.
        if (point.mSeries.isActualTransposed()) {
            if (mGroupingBackground.right > seriesBounds.right) {
                point.mAlignment = RectAlignment.Bottom;
                float left = (segment.centerX() - mGroupingBackground.width() / 2);
                float top = segment.bottom + mConnectorHeight;
                float right = (segment.centerX() + mGroupingBackground.width() / 2);
                float bottom = segment.bottom + mConnectorHeight + mGroupingBackground.height();
                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.left < seriesBounds.left) {
                point.mAlignment = RectAlignment.Bottom;

                float left = (segment.centerX() - mGroupingBackground.width() / 2);
                float top = segment.bottom + mConnectorHeight;
                float right = (segment.centerX() + mGroupingBackground.width() / 2);
                float bottom = segment.bottom + mConnectorHeight + mGroupingBackground.height();

                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.top < seriesBounds.top) {
                point.mAlignment = RectAlignment.Bottom;

                float left = (segment.centerX() - mGroupingBackground.width() / 2);
                float top = segment.bottom + mConnectorHeight;
                float right = (segment.centerX() + mGroupingBackground.width() / 2);
                float bottom = segment.bottom + mConnectorHeight + mGroupingBackground.height();

                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.bottom > seriesBounds.bottom) {
                point.mAlignment = RectAlignment.Top;

                float left = (segment.centerX() - mGroupingBackground.width() / 2);
                float top = segment.top - mConnectorHeight - mGroupingBackground.height();
                float right = (segment.centerX() + mGroupingBackground.width() / 2);
                float bottom =  segment.top - mConnectorHeight;

                mGroupingBackground.set(left, top, right,  bottom);
            }
        } else {
            // Non-transposed boxes that cross the top or bottom move right of the trackball x,
            // centred on the segment; crossing the right moves them left.
            if (mGroupingBackground.top < seriesBounds.top) {
                point.mAlignment = RectAlignment.Right;

                float left = mXPos + mConnectorHeight;
                float top = (segment.centerY() - mGroupingBackground.height() / 2);
                float right = mXPos + mGroupingBackground.width() + mConnectorHeight;
                float bottom = (segment.centerY() + mGroupingBackground.height() / 2);

                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.bottom > seriesBounds.bottom) {
                point.mAlignment = RectAlignment.Right;
                float left = mXPos + mConnectorHeight;
                float top = (segment.centerY() - mGroupingBackground.height() / 2);

                float right = mXPos + mGroupingBackground.width() + mConnectorHeight;
                float bottom = (segment.centerY() + mGroupingBackground.height() / 2);

                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.right > seriesBounds.right) {
                point.mAlignment = RectAlignment.Left;

                float left = mXPos - mGroupingBackground.width() - mConnectorHeight;
                float top = (segment.centerY() - mGroupingBackground.height() / 2);
                float right = mXPos - mConnectorHeight;
                float bottom = (segment.centerY() + mGroupingBackground.height() / 2);

                mGroupingBackground.set(left, top, right,  bottom);
            }
            if (mGroupingBackground.left < seriesBounds.left) {
                point.mAlignment = RectAlignment.Right;

                float left = mXPos + mConnectorHeight;
                float top = (segment.centerY() - mGroupingBackground.height() / 2);

                float right = mXPos + mConnectorHeight + mGroupingBackground.width();
                float bottom = (segment.centerY() + mGroupingBackground.height() / 2);

                mGroupingBackground.set(left, top, right,  bottom);
            }
        }

        // With the segment visible, the box is set one connector gap from the matching side of the
        // segment rect.
        if (seriesBounds.contains(segment) || RectF.intersects(seriesBounds, segment)) {
            if (point.mSeries.isActualTransposed()) {
                if (point.mAlignment == RectAlignment.Top) {
                    float left = (segment.centerX() - mGroupingBackground.width() / 2);
                    float top = segment.top - mConnectorHeight - mGroupingBackground.height();
                    float right = (segment.centerX() + mGroupingBackground.width() / 2);
                    float bottom = segment.top - mConnectorHeight;

                    mGroupingBackground.set(left, top, right,  bottom);
                } else if (point.mAlignment == RectAlignment.Bottom) {
                    float left = (segment.centerX() - mGroupingBackground.width() / 2);
                    float top = segment.bottom + mConnectorHeight;
                    float right = (segment.centerX() + mGroupingBackground.width() / 2);
                    float bottom = segment.bottom + mConnectorHeight + mGroupingBackground.height();

                    mGroupingBackground.set(left, top, right,  bottom);
                }
            } else {
                if (point.mAlignment == RectAlignment.Right) {

                    float left = segment.right + mConnectorHeight;
                    float top = mGroupingBackground.top;
                    float right = segment.right + mConnectorHeight + mGroupingBackground.width();
                    float bottom =  mGroupingBackground.bottom;

                    mGroupingBackground.set(left, top, right,  bottom);
                } else if (point.mAlignment == RectAlignment.Left) {
                    float left = segment.left - mConnectorHeight - mGroupingBackground.width();
                    float top = mGroupingBackground.top;
                    float right = segment.left - mConnectorHeight;
                    float bottom = mGroupingBackground.bottom;

                    mGroupingBackground.set(left, top, right,  bottom);
                }
            }
        }

        // A last clamp: vertical overflow slides the box in, while horizontal overflow pins it a
        // connector gap from the edge and points the arrow that way.
        if (!point.mSeries.isActualTransposed()) {
            if (mGroupingBackground.top < seriesBounds.top) {
                float left = mGroupingBackground.left;
                float top = seriesBounds.top;
                float right = mGroupingBackground.right;
                float bottom =  seriesBounds.top + mGroupingBackground.height();

                mGroupingBackground.set(left, top, right,  bottom);
            } else if (mGroupingBackground.bottom > seriesBounds.bottom) {
                float left = mGroupingBackground.left;
                float top = seriesBounds.bottom - mGroupingBackground.height();
                float right = mGroupingBackground.right;
                float bottom =  seriesBounds.bottom;

                mGroupingBackground.set(left, top, right,  bottom);
            } else if (mGroupingBackground.right > seriesBounds.right) {
                point.mAlignment = RectAlignment.Left;
                float left = seriesBounds.right - mGroupingBackground.width() - mConnectorHeight;
                float top = mGroupingBackground.top;
                float right = seriesBounds.right - mConnectorHeight;
                float bottom =  mGroupingBackground.bottom;

                mGroupingBackground.set(left, top, right,  bottom);
            } else if (mGroupingBackground.left < seriesBounds.left) {
                point.mAlignment = RectAlignment.Right;
                float left = seriesBounds.left + mConnectorHeight;
                float top = mGroupingBackground.top;
                float right = seriesBounds.left + mGroupingBackground.width() + mConnectorHeight;
                float bottom =  mGroupingBackground.bottom;

                mGroupingBackground.set(left, top, right,  bottom);
            }
        }
    }
}
