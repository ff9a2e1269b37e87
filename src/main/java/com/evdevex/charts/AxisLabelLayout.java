package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of the axis label layouts: measures each visible label and the slot it takes. The
 * subclasses place the slots in rows (horizontal axis) or columns (vertical axis) and draw them.
 */
abstract class AxisLabelLayout {
    ChartAxis mAxis;
    ArrayList<LinkedHashMap<Integer, RectF>> mRectByRowsAndCols;
    /**
     * Per visible label: the text size plus the margins, which is also the background box.
     */
    final ArrayList<Size> mDesiredSize = new ArrayList<Size>();
    /**
     * Per visible label: the slot it takes, which is the box of the rotated text plus the
     * margins when the labels are rotated.
     */
    final ArrayList<Size> mComputedSize = new ArrayList<Size>();
    float marginLeft;
    float marginTop;
    float marginRight;
    float marginBottom;
    boolean mNeedToRotate;

    AxisLabelLayout(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * Fills mDesiredSize and mComputedSize for the visible labels. The subclasses then place
     * them along availableSize.
     */
    Size measure(Size availableSize) {
        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
        marginLeft = labelStyle.marginLeft;
        marginTop = labelStyle.marginTop;
        marginRight = labelStyle.marginRight;
        marginBottom = labelStyle.marginBottom;
        mNeedToRotate = mAxis.labelRotationAngle != 0;
        double radians = Math.toRadians(mAxis.labelRotationAngle);
        float cos = (float) Math.abs(Math.cos(radians));
        float sin = (float) Math.abs(Math.sin(radians));

        mDesiredSize.clear();
        mComputedSize.clear();
        for (ChartAxis.ChartAxisLabel label : mAxis.mVisibleLabels) {
            // Edge handling decides visibility again on every measure.
            label.isVisible = true;
            Size desired = labelStyle.measureLabel(label.labelContent.toString());
            mDesiredSize.add(desired);
            if (mNeedToRotate) {
                // The box of a w x h text turned by a is w|cos a| + h|sin a| wide and
                // w|sin a| + h|cos a| high. Example: 40 x 10 at 45 degrees gives 35.4 x 35.4.
                float width = desired.mWidth - marginLeft - marginRight;
                float height = desired.mHeight - marginTop - marginBottom;
                mComputedSize.add(new Size(width * cos + height * sin + marginLeft + marginRight,
                        width * sin + height * cos + marginTop + marginBottom));
            } else {
                mComputedSize.add(desired);
            }
        }
        return availableSize;
    }

    /**
     * The subclasses sum their rows or columns; the base holds none.
     */
    protected float layoutElements() {
        return 0;
    }

    protected abstract void onDraw(Canvas canvas, Size size);

    boolean isOpposed() {
        return mAxis.isOpposedPosition();
    }

    /**
     * Draws the label background, then its border when the border has a width.
     */
    void drawLabelBackground(Canvas canvas, float left, float top, Size size) {
        mAxis.mLabelStyle.drawBackground(canvas, new RectF(left, top, left + size.mWidth, top + size.mHeight));
    }
}
