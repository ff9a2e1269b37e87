/*
 * Lays out a pyramid chart. createSegments turns the y values into vertical bands, each given as a
 * top and a height on a 0 to 1 scale, and PyramidSegment builds their shapes. In Linear mode a
 * band's height is proportional to its value. In the other mode heights are solved so that a
 * band's area within the triangle is proportional to its value. Changing the mode marks the
 * segments stale and updates the area, and the label and connector methods use each segment's
 * stored half-height to move labels from the band's centre to an edge.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartPyramidMode;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

public class PyramidSeries extends TriangularSeries {
    ChartPyramidMode mPyramidMode = ChartPyramidMode.Linear;
    float mRoot1;
    float mRoot2;

    public PyramidSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    public ChartPyramidMode getPyramidMode() {
        return mPyramidMode;
    }

    public void setPyramidMode(ChartPyramidMode mode) {
        if (mPyramidMode == mode) {
            return;
        }
        mPyramidMode = mode;
        // Clearing the flag makes the next update rebuild the segments under the new mode.
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    protected void createSegments() {
        int count = mDataCount;
        double[] yValues = getYValues();
        float gapRatio = mGapRatio;

        if (yValues != null) {
            float sum = 0;
            for (int i = 0; i < count; i++) {
                if (!Double.isNaN(yValues[i])) {
                    sum += Math.abs(yValues[i]);
                }
            }

            // Per-gap share used only by the surface mode. A ratio of 0.2 over 5 points gives
            // 0.05, and a single point gets no gap. Linear mode takes the raw ratio and splits it
            // over the non-NaN points itself.
            double gap = count > 1 ? gapRatio / (count - 1) : 0;
            if (mPyramidMode == ChartPyramidMode.Linear) {
                calculateLinearSegment(sum, gapRatio, count, yValues);
            } else {
                calculateSurfaceSegment(sum, gap, count, yValues);
            }
        }
    }

    private void calculateLinearSegment(float sum, float gapRatio, int count, double[] yValues) {
        int realPointCount = count;
        for (int i = 0; i < count; i++) {
            if (Double.isNaN(yValues[i])) {
                realPointCount--;
            }
        }

        // The coefficient reduces to (1 - gapRatio) / sum, so the bands fill 1 - gapRatio and the
        // gaps fill the rest. Values 1 and 3 with a ratio of 0.2 give a coefficient of 0.2,
        // heights of 0.2 and 0.6, tops of 0 and 0.4, and a bottom at 1.0.
        double coefficient = 1.0 / (sum * (1 + gapRatio / (1 - gapRatio)));
        double y0 = 0;
        for (int i = 0; i < count; i++) {
            double height = Double.isNaN(yValues[i]) ? 0 : Math.abs(yValues[i]);
            height = height * coefficient;
            // NaN points still get a zero-height segment at the current top, and y0 does not
            // advance for them, which keeps segment and data indexes aligned.
            createPyramidSegment(y0, height);
            if (!Double.isNaN(yValues[i])) {
                // The gap is shared among the realPointCount - 1 spaces between real points.
                y0 = y0 + (realPointCount > 1 ? gapRatio / (realPointCount - 1) : 0) + height;
            }
        }
    }

    private void calculateSurfaceSegment(float sum, double gap, int count, double[] yValues) {
        // a is the depth of the whole sum from the apex, which is the square root of the sum. It
        // scales the gap into the same units as the solved heights.
        float a = getSurfaceHeight(0, sum);
        float sb = 0;
        float[] yList = new float[count];
        float[] hList = new float[count];
        for (int i = 0; i < count; i++) {
            yList[i] = sb;
            // Each height h solves h² + 2·sb·h = value, which is (sb + h)² - sb² = value, so the
            // band's area, growing with the square of depth, matches its value. Values 1 and 3
            // with no gap give heights of 1 and 1, since (1+1)² - 1² = 3.
            hList[i] = getSurfaceHeight(sb, Double.isNaN(yValues[i]) ? 0 : Math.abs(yValues[i]));
            if (!Double.isNaN(yValues[i])) {
                sb += hList[i] + a * gap;
            }
        }

        // Dividing by the last bottom minus the trailing gap scales everything to 0 to 1. In the
        // example sb ends at 2, so the bands become 0 to 0.5 and 0.5 to 1, holding a quarter and
        // three quarters of the area.
        double coefficient = 1 / (sb - a * gap);
        for (int i = 0; i < count; i++) {
            // NaN points are placed at 0 with zero height.
            double y = Double.isNaN(yValues[i]) ? 0 : yList[i] * coefficient;
            double h = hList[i] * coefficient;
            createPyramidSegment(y, h);
        }
    }

    private float getSurfaceHeight(float sb, double value) {
        float h;
        if (solveQuadraticEquation(2 * sb, -1 * (float) value)) {
            // For x² + b·x + c with c = -value, the larger root is the non-negative one, which is
            // the height below sb.
            h = Math.max(mRoot1, mRoot2);
        } else {
            return Float.NaN;
        }
        return h;
    }

    /**
     * Solves x² + b·x + c = 0 with a leading coefficient of 1 and leaves both roots in mRoot1 and
     * mRoot2 for the caller. It returns false, with both roots at zero, when there is no real
     * root.
     */
    private boolean solveQuadraticEquation(float b, float c) {
        mRoot1 = 0;
        mRoot2 = 0;
        double discriminant = (double) b * b - 4 * c;
        if (discriminant >= 0) {
            float sqrtDiscriminant = (float) Math.sqrt(discriminant);
            mRoot1 = (-b - sqrtDiscriminant) / 2;
            mRoot2 = (-b + sqrtDiscriminant) / 2;
        } else {
            return false;
        }
        return true;
    }

    private void createPyramidSegment(double yPos, double height) {
        PyramidSegment pyramidSegment = (PyramidSegment) createSegment();
        pyramidSegment.mPyramidSeries = this;
        pyramidSegment.setData(yPos, height, mExplodeOffset);
        mChartSegments.add(pyramidSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new PyramidSegment();
    }

    @Override
    protected float getMarkerXPos(int dataIndex, double x) {
        PyramidSegment segment = (PyramidSegment) mChartSegments.get(dataIndex);
        return segment.mLabelX;
    }

    @Override
    protected float getMarkerYPos(int dataIndex, double y) {
        PyramidSegment segment = (PyramidSegment) mChartSegments.get(dataIndex);
        return segment.mLabelY;
    }

    @Override
    void drawOuterLabel(int index, Canvas canvas, String labelContent, float x, float y, float labelWidth, float labelHeight, float padding) {
        if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
            // With no connector height, the label moves up by half the band height from the band's
            // centre to its top edge. It then moves back down by half the label height plus the
            // padding, so it sits inside that edge.
            y = y - ((PyramidSegment) mChartSegments.get(index)).mActualHeight + labelHeight / 2 + padding;
        } else {
            y = y - labelHeight / 2;
        }

        drawDataMarkerLabel(index, canvas, labelContent, x, y);
    }

    @Override
    void drawInnerLabel(int index, Canvas canvas, String labelContent, float x, float y, float labelWidth, float labelHeight, float padding) {
        if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
            // With no connector height, the inner label moves down to the band's bottom edge and
            // back up by half the label height plus the padding.
            y = y + ((PyramidSegment) mChartSegments.get(index)).mActualHeight - labelHeight / 2 - padding;
        } else {
            y = y + labelHeight / 2;
        }

        drawDataMarkerLabel(index, canvas, labelContent, x, y);
    }

    @Override
    float getConnectorLineStartPointY(int index, float labelY, Size labelSize) {
        // The connector starts from the same edge the label moves to when there is no connector.
        // Any other label position leaves labelY unchanged.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            labelY = labelY + ((PyramidSegment) mChartSegments.get(index)).mActualHeight - labelSize.mHeight / 2;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            labelY = labelY - ((PyramidSegment) mChartSegments.get(index)).mActualHeight + labelSize.mHeight / 2;
        }

        return labelY;
    }
}
