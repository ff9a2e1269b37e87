package com.evdevex.charts;

import static com.evdevex.charts.Charts.H;
import static com.evdevex.charts.Charts.W;
import static com.evdevex.charts.Charts.chart;
import static com.evdevex.charts.Charts.draw;
import static com.evdevex.charts.Charts.xy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Axis options on a column chart. The default axes are 1 px lines with 8 px major ticks outside, so an axis
 * element is 9 px thick; labels have 3 px margins. The chart has no background: anything drawn has alpha above 0.
 */
@RunWith(RobolectricTestRunner.class)
public class AxisTest {
    private static final int BLUE = 0xFF1BA1E2;

    private static ColumnSeries column(double... xy) {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(xy(xy));
        return series;
    }

    private static boolean drawn(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y)) > 0;
    }

    /** Runs of drawn pixels down column x from y0 (inclusive) to y1 (exclusive): one per line crossed. */
    private static int runs(Bitmap b, int x, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            if (drawn(b, x, y) && (y == y0 || !drawn(b, x, y - 1))) {
                n++;
            }
        }
        return n;
    }

    /** {count, left, top, right, bottom} of the drawn pixels in [l, r) x [t, bottom); the box is inclusive. */
    private static int[] ink(Bitmap b, int l, int t, int r, int bottom) {
        int[] ink = {0, W, H, -1, -1};
        for (int x = Math.max(0, l); x < Math.min(W, r); x++) {
            for (int y = Math.max(0, t); y < Math.min(H, bottom); y++) {
                if (drawn(b, x, y)) {
                    ink = new int[]{ink[0] + 1, Math.min(ink[1], x), Math.min(ink[2], y), Math.max(ink[3], x), Math.max(ink[4], y)};
                }
            }
        }
        return ink;
    }

    /** Pixel row of value v on a vertical axis from 0 to max, as the ticks round it. */
    private static int row(RectF r, double v, double max) {
        return (int) r.top + Math.round((float) ((1 - v / max) * r.height()));
    }

    private static String[] texts(ChartAxis axis) {
        String[] texts = new String[axis.mVisibleLabels.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = axis.mVisibleLabels.get(i).labelContent.toString();
        }
        return texts;
    }

    @Test
    public void minorTicksAndMinorGridLines() {
        SfChart chart = chart(column(0, 10, 1, 20, 2, 30, 3, 40));
        RangeAxisBase y = (RangeAxisBase) chart.getSecondaryAxis();
        y.setMinorTicksPerInterval(4);
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        // Between x = 0.4 (column 0's right) and 0.6 (column 1's left) the plot is empty but for grid lines.
        int gapX = (int) r.left + Math.round((0.5f + 0.4f) / 3.8f * r.width());
        // 16 minor values (2, 4, 6, 8, 12 ... 38): one grid line each, none at the labels.
        assertEquals(16, runs(b, gapX, (int) r.top, (int) r.bottom));
        assertMinorTicks(b, r);

        y.setShowMinorGridLines(false);
        b = draw(chart);
        assertEquals(0, runs(b, gapX, (int) r.top, (int) r.bottom));
        assertMinorTicks(b, r);
    }

    // Ticks end at the axis line (left - 1): the 4 px minor ones cross x = left - 3, only the 8 px major ones left - 7.
    private static void assertMinorTicks(Bitmap b, RectF r) {
        for (int v = 0; v < 40; v += 10) {
            int from = row(r, v + 10, 40) + 2, to = row(r, v, 40) - 2;
            assertEquals(4, runs(b, (int) r.left - 3, from, to));
            assertEquals(0, runs(b, (int) r.left - 7, from, to));
        }
    }

    @Test
    public void tickPositionInsideOrOutside() {
        SfChart chart = chart(column(0, 10, 1, 20, 2, 30, 3, 40));
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        int left = (int) r.left, bottom = (int) r.bottom, y20 = row(r, 20, 40);
        int x1 = left + Math.round(1.4f / 3.8f * r.width());
        // Outside: the y axis line is pixel column left - 1 with its tick to the left; the x axis line is row
        // bottom with its tick below.
        assertEquals(8, ink(b, left - 9, y20, left - 1, y20 + 1)[0]);
        assertEquals(0, ink(b, left, y20, left + 9, y20 + 1)[0]);
        assertEquals(8, ink(b, x1, bottom + 1, x1 + 1, bottom + 9)[0]);
        assertEquals(BLUE, b.getPixel(x1, bottom - 5));

        chart.getSecondaryAxis().setTickPosition(AxisElementPosition.Inside);
        chart.getPrimaryAxis().setTickPosition(AxisElementPosition.Inside);
        b = draw(chart);
        r = chart.getSeriesBounds();
        left = (int) r.left;
        bottom = (int) r.bottom;
        y20 = row(r, 20, 40);
        x1 = left + Math.round(1.4f / 3.8f * r.width());
        // Inside: the lines lie on the plot's edge pixels (column left, row bottom - 1), the ticks in the plot.
        assertEquals(8, ink(b, left + 1, y20, left + 9, y20 + 1)[0]);
        assertEquals(0, ink(b, left - 2, y20, left, y20 + 1)[0]);
        for (int y = bottom - 9; y < bottom - 1; y++) {
            assertTrue(b.getPixel(x1, y) != BLUE);
        }
        assertEquals(0, ink(b, x1, bottom, x1 + 1, bottom + 2)[0]);
    }

    @Test
    public void edgeLabelsShiftOrHide() {
        // Spacing 0.8 leaves 0.1 of the 1000 step before the first column and after the last (11.6 px), less
        // than half of a label such as "1000" (17 px). The range is 900 to 4100 with labels every 500.
        ColumnSeries series = column(1000, 10, 2000, 20, 3000, 30, 4000, 40);
        series.setSpacing(0.8);
        SfChart chart = chart(series);
        ChartAxis x = chart.getPrimaryAxis();
        Paint paint = x.mLabelStyle.getTextPaint();
        Rect first = new Rect(), last = new Rect();
        paint.getTextBounds("1000", 0, 4, first);
        paint.getTextBounds("4000", 0, 4, last);
        float half = paint.measureText("1000") / 2;
        // Centred on their values, the first and last labels reach past the axis ends.
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        float gap = r.width() * 100 / 3200;
        int[] box = ink(b, 0, (int) r.bottom + 12, W, H);
        assertEquals(r.left + gap - half + first.left, box[1], 1);
        assertEquals(r.right - gap - half + last.right - 1, box[3], 1);
        assertTrue(box[1] < r.left && box[3] > r.right);

        // Shift: the first starts at the axis start, the last ends at its end (the text inset by the margins).
        x.setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode.Shift);
        b = draw(chart);
        r = chart.getSeriesBounds();
        box = ink(b, 0, (int) r.bottom + 12, W, H);
        assertEquals(r.left + 3 + first.left, box[1], 1);
        assertEquals(r.right - 3 - 2 * half + last.right - 1, box[3], 1);

        // Hide: nothing before 1250 or after 3750; the labels between stay.
        x.setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode.Hide);
        b = draw(chart);
        r = chart.getSeriesBounds();
        int from = (int) (r.left + r.width() * 350 / 3200), to = (int) (r.right - r.width() * 350 / 3200);
        assertEquals(0, ink(b, 0, (int) r.bottom + 12, from, H)[0]);
        assertEquals(0, ink(b, to, (int) r.bottom + 12, W, H)[0]);
        assertTrue(ink(b, from, (int) r.bottom + 12, to, H)[0] > 0);
    }

    @Test
    public void rotatedLabelsGrowTheAxis() {
        SfChart chart = chart(column(1000, 10, 2000, 20, 3000, 30, 4000, 40));
        ChartAxis x = chart.getPrimaryAxis();
        x.setLabelRotationAngle(45);
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        Paint paint = x.mLabelStyle.getTextPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A w x h label turned by 45 degrees takes (w + h) / sqrt 2 each way, plus the margins; then the ticks.
        float sin = (float) Math.sin(Math.toRadians(45));
        float slot = (paint.measureText("1000") + metrics.descent - metrics.ascent) * sin + 6;
        assertEquals(9 + slot, x.mArrangeRect.height(), 0.01);
        assertEquals(Math.round(H - 9 - slot), r.bottom, 0);

        // The first label's ink is its text outline turned about the text's centre; the label box is centred
        // in its slot, which is centred under the tick at x = 1000.
        Rect text = new Rect();
        paint.getTextBounds("1000", 0, 4, text);
        float textX = r.left + 400f / 3800 * r.width() - paint.measureText("1000") / 2;
        float baseline = r.bottom + 9 + (slot - (metrics.descent - metrics.ascent + 6)) / 2 + 3 - text.top;
        Path path = new Path();
        paint.getTextPath("1000", 0, 4, textX, baseline, path);
        Matrix turn = new Matrix();
        turn.setRotate(45, textX + text.exactCenterX(), baseline + text.exactCenterY());
        path.transform(turn);
        RectF expected = new RectF();
        path.computeBounds(expected, true);
        int[] box = ink(b, (int) expected.left - 5, (int) r.bottom + 10, (int) expected.right + 5, H);
        assertEquals(expected.left, box[1], 1.5);
        assertEquals(expected.top, box[2], 1.5);
        assertEquals(expected.right, box[3] + 1, 1.5);
        assertEquals(expected.bottom, box[4] + 1, 1.5);
    }

    @Test
    public void opposedAndInversedAxes() {
        SfChart chart = chart(column(0, 10, 1, 20, 2, 30, 3, 40));
        chart.getPrimaryAxis().setOpposedPosition(true);
        chart.getSecondaryAxis().setOpposedPosition(true);
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        int right = (int) r.right, top = (int) r.top;
        // The y axis: its line is the pixel column right of the plot, its ticks and labels beyond it.
        assertEquals(0, r.left, 0);
        assertEquals((int) r.bottom - top, ink(b, right, top, right + 1, (int) r.bottom)[0]);
        assertEquals(8, ink(b, right + 1, row(r, 20, 40), right + 9, row(r, 20, 40) + 1)[0]);
        assertTrue(ink(b, right + 12, top, W, H)[0] > 0);
        // The x axis: its line is the row above the plot, its labels above; nothing below the plot.
        assertEquals(right, ink(b, 0, top - 1, right, top)[0]);
        assertTrue(ink(b, 0, 0, right, top - 12)[0] > 0);
        assertEquals(0, ink(b, 0, (int) r.bottom, right, H)[0]);

        chart = chart(column(0, 10, 1, 20, 2, 30, 3, 40));
        ChartAxis y = chart.getSecondaryAxis();
        y.setInversed(true);
        b = draw(chart);
        r = chart.getSeriesBounds();
        // 0 is at the top and 40 at the bottom: the labels' rects are centred there and column 0 (value 10)
        // hangs from the top to a quarter of the height.
        assertEquals(0, y.mLabelLayout.mRectByRowsAndCols.get(0).get(0).centerY(), 0.01);
        assertEquals(r.height(), y.mLabelLayout.mRectByRowsAndCols.get(0).get(4).centerY(), 0.01);
        int x0 = (int) r.left + Math.round(0.4f / 3.8f * r.width());
        int quarter = (int) r.top + Math.round(r.height() / 4);
        assertEquals(BLUE, b.getPixel(x0, (int) r.top + 2));
        assertEquals(BLUE, b.getPixel(x0, quarter - 2));
        assertEquals(0, b.getPixel(x0, quarter + 2));
        assertEquals(0, b.getPixel(x0, (int) r.bottom - 2));
    }

    @Test
    public void logarithmicAxis() {
        SfChart chart = new SfChart(org.robolectric.RuntimeEnvironment.getApplication());
        LogarithmicAxis y = new LogarithmicAxis();
        chart.setSecondaryAxis(y);
        chart.addSeries(column(0, 1, 1, 10, 2, 100, 3, 1000));
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        assertArrayEquals(new String[]{"1", "10", "100", "1000"}, texts(y));
        for (int i = 0; i < 4; i++) {
            // Log values 0 to 3 evenly from the bottom to the top.
            assertEquals((1 - i / 3f) * r.height(), y.mLabelLayout.mRectByRowsAndCols.get(0).get(i).centerY(), 0.01);
            // Column i (value 10^i) rises to i thirds of the height: 1 is no column at all.
            int x = (int) r.left + Math.round((i + 0.4f) / 3.8f * r.width());
            int top = row(r, i, 3);
            if (i < 3) {
                assertEquals(0, b.getPixel(x, top - 2));
            }
            if (i > 0) {
                assertEquals(BLUE, b.getPixel(x, top + 2));
            }
        }
    }

    @Test
    public void zoomShowsTheSecondHalf() {
        SfChart chart = chart(column(0, 10, 1, 20, 2, 30, 3, 40, 4, 50, 5, 60, 6, 70, 7, 80));
        ChartAxis x = chart.getPrimaryAxis();
        x.setZoomFactor(0.5);
        x.setZoomPosition(0.5);
        Bitmap b = draw(chart);
        RectF r = chart.getSeriesBounds();
        // The range -0.4 to 7.4 is 7.8 wide: half of it from its middle is 3.5 to 7.4, points 4 to 7.
        assertArrayEquals(new String[]{"4", "5", "6", "7"}, texts(x));
        for (int i = 0; i < 4; i++) {
            assertEquals((4 + i - 3.5f) / 3.9f * r.width(),
                    x.mLabelLayout.mRectByRowsAndCols.get(0).get(i).centerX(), 0.01);
        }
        // Columns 4 to 7 (from 3.6, 9.5 px in) are drawn; column 3 (to 3.4) is not.
        for (int i = 4; i < 8; i++) {
            assertEquals(BLUE, b.getPixel((int) r.left + Math.round((i - 3.5f) / 3.9f * r.width()), (int) r.bottom - 2));
        }
        assertEquals(0, ink(b, (int) r.left, (int) r.top, (int) r.left + 9, (int) r.bottom)[0]);
    }
}
