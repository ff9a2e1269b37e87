package com.evdevex.charts;

import static com.evdevex.charts.Charts.H;
import static com.evdevex.charts.Charts.W;
import static com.evdevex.charts.Charts.chart;
import static com.evdevex.charts.Charts.count;
import static com.evdevex.charts.Charts.layout;
import static com.evdevex.charts.Charts.tap;
import static com.evdevex.charts.Charts.xy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tap on a point shows its tooltip (a black label with white text and a pointer, 10 px from the point).
 */
@RunWith(RobolectricTestRunner.class)
public class TooltipTest {
    private static final float GAP = 10;

    private final List<String> mTexts = new ArrayList<>();

    private SfChart tooltipChart(ChartSeries series) {
        SfChart chart = chart(series);
        chart.addBehavior(new ChartTooltipBehavior());
        return chart;
    }

    // Draws the chart and keeps the tooltip's lines (the white texts) in mTexts.
    private Bitmap draw(SfChart chart) {
        layout(chart);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        mTexts.clear();
        chart.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getColor() == Color.WHITE) {
                    mTexts.add(text);
                }
                super.drawText(text, x, y, paint);
            }
        });
        return bitmap;
    }

    // The label size: widest line and the lines' heights at 13 px, plus margins of 3.
    private static float[] size(String... lines) {
        Paint paint = new Paint();
        paint.setTextSize(13);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        return new float[]{width + 6, lines.length * (metrics.descent - metrics.ascent) + 6};
    }

    // The label fills (left, top, right, bottom): 2 px inside each corner is black, 2 px outside it is not.
    private static void assertLabel(Bitmap bitmap, float left, float top, float right, float bottom) {
        float[][] corners = {{left, top, 1, 1}, {right, top, -1, 1}, {left, bottom, 1, -1}, {right, bottom, -1, -1}};
        for (float[] c : corners) {
            String at = " at corner " + c[0] + "," + c[1];
            assertEquals("inside" + at, Color.BLACK, bitmap.getPixel((int) (c[0] + 2 * c[2]), (int) (c[1] + 2 * c[3])));
            assertNotEquals("outside" + at, Color.BLACK, bitmap.getPixel((int) (c[0] - 2 * c[2]), (int) (c[1] - 2 * c[3])));
        }
    }

    // A label of the given size on one side of the anchor (x, y): Top/Bottom centred, Left/Right centred vertically.
    private static void assertAbove(Bitmap bitmap, float x, float y, float[] size) {
        assertLabel(bitmap, x - size[0] / 2, y - GAP - size[1], x + size[0] / 2, y - GAP);
    }

    private static void assertRight(Bitmap bitmap, float x, float y, float[] size) {
        assertLabel(bitmap, x + GAP, y - size[1] / 2, x + GAP + size[0], y + size[1] / 2);
    }

    private static void assertLeft(Bitmap bitmap, float x, float y, float[] size) {
        assertLabel(bitmap, x - GAP - size[0], y - size[1] / 2, x - GAP, y + size[1] / 2);
    }

    @Test
    public void tapOnColumnShowsItsValueAboveItAndEmptySpaceShowsNone() {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(xy(0, 10, 1, 25, 2, -5, 3, 15));
        SfChart chart = tooltipChart(series);
        RectF bounds = chart.getSeriesBounds();
        ColumnSegment column = (ColumnSegment) series.getChartSegments().get(1);
        float x = bounds.left + (column.getLeft() + column.getRight()) / 2;
        float top = bounds.top + column.getTop();

        tap(chart, x, top + 20);
        Bitmap bitmap = draw(chart);
        assertEquals(Arrays.asList("25"), mTexts);
        assertAbove(bitmap, x, top, size("25"));
        // The pointer reaches down to the column's top.
        assertEquals(Color.BLACK, bitmap.getPixel((int) x, (int) top - 4));

        // Above the 10 column there is no point: the tooltip goes.
        ColumnSegment first = (ColumnSegment) series.getChartSegments().get(0);
        tap(chart, bounds.left + (first.getLeft() + first.getRight()) / 2, bounds.top + first.getTop() - 20);
        bitmap = draw(chart);
        assertEquals(0, mTexts.size());
        assertEquals(0, count(bitmap, Color.BLACK, 0, 0, W, H));
    }

    @Test
    public void candleShowsHighLowOpenCloseAndRangeColumnHighLow() {
        CandleSeries candles = new CandleSeries();
        candles.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 10, 15, 8, 13), new ChartDataPoint(1, 12, 14, 9, 10))));
        SfChart chart = tooltipChart(candles);
        float x = chart.valueToPoint(candles.getXAxis(), 0);
        float high = chart.valueToPoint(candles.getYAxis(), 15);
        tap(chart, x, chart.valueToPoint(candles.getYAxis(), 12));
        Bitmap bitmap = draw(chart);
        String[] lines = {"High  : 15", " Low   : 8 ", " Open  : 10", " Close : 13"};
        assertEquals(Arrays.asList(lines), mTexts);
        // The high, the top value of the axis range, leaves no room above for four lines: the label goes below it.
        float[] size = size(lines);
        assertLabel(bitmap, x - size[0] / 2, high + GAP, x + size[0] / 2, high + GAP + size[1]);

        RangeColumnSeries range = new RangeColumnSeries();
        range.setDataSource(new ArrayList<>(Arrays.asList(new ChartDataPoint(0, 20, 5), new ChartDataPoint(1, 30, 10))));
        chart = tooltipChart(range);
        tap(chart, chart.valueToPoint(range.getXAxis(), 1), chart.valueToPoint(range.getYAxis(), 20));
        draw(chart);
        assertEquals(Arrays.asList("High : 30", "  Low  : 10"), mTexts);
    }

    @Test
    public void pieTooltipSitsOutsideTheSliceOnItsMiddleAngleSide() {
        // Two halves from -90 degrees (up): the first's middle angle is 0 (right), the second's 180 (left).
        PieSeries series = new PieSeries();
        series.setStartAngle(-90);
        series.setEndAngle(270);
        series.setDataSource(xy(0, 3, 1, 3));
        SfChart chart = tooltipChart(series);
        RectF pie = ((PieSegment) series.getChartSegments().get(0)).mCurrentBounds;
        float cx = chart.getSeriesBounds().left + pie.centerX();
        float cy = chart.getSeriesBounds().top + pie.centerY();
        float r = pie.width() / 2;

        tap(chart, cx + r / 2, cy);
        assertRight(draw(chart), cx + r, cy, size("3"));
        tap(chart, cx - r / 2, cy);
        assertLeft(draw(chart), cx - r, cy, size("3"));
    }

    @Test
    public void funnelAndPyramidTooltipSitsAtTheSliceTopCentre() {
        for (TriangularSeries series : new TriangularSeries[]{new FunnelSeries(), new PyramidSeries()}) {
            series.setDataSource(xy(0, 10, 1, 20, 2, 30));
            SfChart chart = tooltipChart(series);
            // The middle slice (20), wherever the series puts it.
            RectF slice = new RectF();
            ((TriangularSegment) series.getChartSegments().get(1)).path.computeBounds(slice, true);
            slice.offset(chart.getSeriesBounds().left, chart.getSeriesBounds().top);
            tap(chart, slice.centerX(), slice.centerY());
            Bitmap bitmap = draw(chart);
            assertEquals(Arrays.asList("20"), mTexts);
            assertAbove(bitmap, slice.centerX(), slice.top, size("20"));
        }
    }

    @Test
    public void bubbleTooltipSitsBesideTheBubbleAwayFromThePlotEdge() {
        // Equal sizes give every bubble the maximum radius, 60.
        BubbleSeries series = new BubbleSeries();
        series.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 20, 1), new ChartDataPoint(1, 10, 1), new ChartDataPoint(2, 30, 1))));
        SfChart chart = tooltipChart(series);
        RectF bounds = chart.getSeriesBounds();
        float r = 60;
        float[] size = size("20");

        // On the left edge: to the right of the bubble.
        float cy = chart.valueToPoint(series.getYAxis(), 20);
        tap(chart, bounds.left + 5, cy);
        assertRight(draw(chart), bounds.left + r, cy, size);
        // On the bottom edge: above it.
        float cx = chart.valueToPoint(series.getXAxis(), 1);
        tap(chart, cx, bounds.bottom - 5);
        assertAbove(draw(chart), cx, bounds.bottom - r, size("10"));
        // In the top right corner the right edge counts first: to the left, moved down into the plot.
        tap(chart, bounds.right - 5, bounds.top + 5);
        float[] size30 = size("30");
        assertLabel(draw(chart), bounds.right - r - GAP - size30[0], bounds.top, bounds.right - r - GAP, bounds.top + size30[1]);
    }

    @Test
    public void transposedColumnTooltipSitsBesideTheBar() {
        ColumnSeries series = new ColumnSeries();
        series.setTransposed(true);
        series.setDataSource(xy(0, 10, 1, 25, 2, -5, 3, 15));
        SfChart chart = tooltipChart(series);
        RectF bounds = chart.getSeriesBounds();

        ColumnSegment bar = (ColumnSegment) series.getChartSegments().get(0);
        float cy = bounds.top + (bar.getTop() + bar.getBottom()) / 2;
        tap(chart, bounds.left + (bar.getLeft() + bar.getRight()) / 2, cy);
        Bitmap bitmap = draw(chart);
        assertEquals(Arrays.asList("10"), mTexts);
        assertRight(bitmap, bounds.left + bar.getRight(), cy, size("10"));

        // The 25 bar ends at the plot's right edge: its label goes on the bar's side of the end, still pointing at it.
        bar = (ColumnSegment) series.getChartSegments().get(1);
        cy = bounds.top + (bar.getTop() + bar.getBottom()) / 2;
        tap(chart, bounds.left + (bar.getLeft() + bar.getRight()) / 2, cy);
        assertLeft(draw(chart), bounds.left + bar.getRight(), cy, size("25"));
    }
}
