package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Represents the behaviour that shows a tooltip with the value of a data point when the user taps it.
 * The tooltip is a label with a small pointer toward the point; tapping where no point is hides it.
 */
public class ChartTooltipBehavior extends ChartBehavior {
    // The side of the point on which the label sits; the series' tooltip layout writes it.
    ChartElementPosition mActualPosition = ChartElementPosition.Top;
    // The shown tooltip, or null when hidden.
    TooltipInfo mTooltipInfo;
    // Gap between the point and the label rect, bridged by the pointer.
    float mPointerLength = 10;

    private final ChartTrackballLabelStyle mLabelStyle;
    private final Path mPointerPath = new Path();
    private final Paint mTextPaint = new Paint();

    /**
     * Initializes a new instance of the ChartTooltipBehavior class.
     */
    public ChartTooltipBehavior() {
        mLabelStyle = new ChartTrackballLabelStyle() {
            // The rect holds every line and the margins. Example: "High : 15\nLow : 8", 50 px wide
            // at most and 16 px a line, with margins of 3 measures 56 x 38.
            @Override
            Size measureLabel(String text) {
                String[] lines = text.split("\n");
                Size size = new Size(0, 0);
                for (String line : lines) {
                    Size lineSize = measureText(line);
                    size.mWidth = Math.max(size.mWidth, lineSize.mWidth);
                    size.mHeight += lineSize.mHeight;
                }
                size.mWidth += marginLeft + marginRight;
                size.mHeight += marginTop + marginBottom;
                return size;
            }
        };
        mLabelStyle.setTextSize(13);
        mLabelStyle.setTextColor(Color.WHITE);
        mLabelStyle.setBackgroundColor(Color.BLACK);
    }

    /**
     * Gets the {@link ChartTrackballLabelStyle} that customizes the tooltip label: text, background, stroke,
     * margins and the format of the values.
     *
     * @return The label style
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    // Formats a value with the label format, "#.##" when none is set: 25.0 shows as "25" and
    // 3.14159 as "3.14".
    String getFormattedValue(double value) {
        String format = mLabelStyle.labelFormat != null ? mLabelStyle.labelFormat : "#.##";
        return new DecimalFormat(format).format(value);
    }

    /**
     * Shows the tooltip of the topmost visible series point at the tapped position, or hides the tooltip
     * when no point is there.
     */
    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        TooltipInfo shown = null;
        // Every tap starts from Top: series that choose no side (financial, range) get it, and a
        // side that the last tooltip flipped to does not carry over.
        mActualPosition = ChartElementPosition.Top;
        // The last series is drawn on top, so it is asked first.
        ArrayList<ChartSeries> series = sfChart.mVisibleSeries;
        for (int i = series.size() - 1; i >= 0 && shown == null; i--) {
            shown = series.get(i).getTooltipInfo(x, y, this);
        }
        mTooltipInfo = shown;
        invalidate();
    }

    /**
     * Draws the label rect, a pointer from its mActualPosition side to the point, and the label's lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TooltipInfo info = mTooltipInfo;
        if (info == null) {
            return;
        }
        RectF rect = info.mLabelRect;
        float half = mPointerLength / 2;
        // The pointer's base lies on the edge facing the point, kept within that edge; for
        // example a label above the point (Top) points down from its bottom edge.
        mPointerPath.reset();
        if (mActualPosition == ChartElementPosition.Top || mActualPosition == ChartElementPosition.Bottom) {
            float edge = mActualPosition == ChartElementPosition.Top ? rect.bottom : rect.top;
            float baseX = Math.max(rect.left + half, Math.min(info.mXPosition, rect.right - half));
            mPointerPath.moveTo(baseX - half, edge);
            mPointerPath.lineTo(info.mXPosition, info.mYPosition);
            mPointerPath.lineTo(baseX + half, edge);
        } else {
            float edge = mActualPosition == ChartElementPosition.Left ? rect.right : rect.left;
            float baseY = Math.max(rect.top + half, Math.min(info.mYPosition, rect.bottom - half));
            mPointerPath.moveTo(edge, baseY - half);
            mPointerPath.lineTo(info.mXPosition, info.mYPosition);
            mPointerPath.lineTo(edge, baseY + half);
        }
        mPointerPath.close();
        canvas.drawPath(mPointerPath, mLabelStyle.getBackgroundPaint());
        mLabelStyle.drawBackground(canvas, rect);

        // The lines ("High : 15\nLow : 8") are centred in the rect, one below the other.
        mTextPaint.set(mLabelStyle.getTextPaint());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        String[] lines = info.mLabel.split("\n");
        float baseline = rect.centerY() - lines.length * lineHeight / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, rect.centerX(), baseline, mTextPaint);
            baseline += lineHeight;
        }
    }
}
