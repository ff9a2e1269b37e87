package com.evdevex.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column, range column, fast line and bubble charts and their axes, with column and fast-line animation, on a
 * 400 x 300 chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnChartTest {
    // The first Metro colour: every series' colour when it is the chart's first.
    private static final int BLUE = 0xFF1BA1E2;
    // y values -5..25 over 300 px want a step of 30 / (300 / 80) = 8, rounded to 10: the y axis runs -10..30.
    private static final double[] COLUMNS = {0, 10, 1, 25, 2, -5, 3, 15};

    private static ColumnSeries columns(double... xy) {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(Charts.xy(xy));
        return series;
    }

    // Checks a column's series-space rect against x and y axes running xStart..xEnd and yStart..yEnd.
    private static void assertColumn(SfChart chart, ChartSegment segment, double x1, double x2, double low, double high,
                                     double xStart, double xEnd, double yStart, double yEnd) {
        RectF b = chart.getSeriesBounds();
        ColumnSegment column = (ColumnSegment) segment;
        float[] expected = {(float) ((x1 - xStart) / (xEnd - xStart) * b.width()), (float) ((yEnd - high) / (yEnd - yStart) * b.height()),
            (float) ((x2 - xStart) / (xEnd - xStart) * b.width()), (float) ((yEnd - low) / (yEnd - yStart) * b.height())};
        assertArrayEquals(expected, new float[]{column.getLeft(), column.getTop(), column.getRight(), column.getBottom()}, 0.01f);
    }

    // Pixels that are not transparent in a rectangle of the bitmap.
    private static int ink(Bitmap bitmap, float left, float top, float right, float bottom) {
        int n = 0;
        for (int x = Math.max(0, (int) left); x < Math.min(Charts.W, (int) right); x++) {
            for (int y = Math.max(0, (int) top); y < Math.min(Charts.H, (int) bottom); y++) {
                n += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    private static List<String> labels(ChartAxis axis) {
        List<String> texts = new ArrayList<>();
        for (ChartAxis.ChartAxisLabel label : axis.mVisibleLabels) {
            texts.add(label.labelContent.toString());
        }
        return texts;
    }

    private static FastLineSeries sine() {
        List<ChartDataPoint> points = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            points.add(new ChartDataPoint(i, Math.sin(2 * Math.PI * i / 1000)));
        }
        FastLineSeries series = new FastLineSeries();
        series.setDataSource(points);
        return series;
    }

    @Test
    public void columnsRiseFromZeroLineInTheirSlotLessSpacing() {
        ColumnSeries series = columns(COLUMNS);
        SfChart chart = Charts.chart(series);
        // Spacing 0.2 leaves each column 0.8 of its slot: x -0.4..0.4 around its value, so the axis runs -0.4..3.4.
        for (int i = 0; i < 4; i++) {
            double y = COLUMNS[2 * i + 1];
            assertColumn(chart, series.mChartSegments.get(i), i - 0.4, i + 0.4, Math.min(0, y), Math.max(0, y), -0.4, 3.4, -10, 30);
        }
        // The -5 column fills below the 0 line (at 3/4 of the plot height) and nothing above it.
        RectF b = chart.getSeriesBounds();
        Bitmap bitmap = Charts.draw(chart);
        float x = b.left + b.width() * 2.4f / 3.8f, zero = b.top + b.height() * 0.75f;
        assertEquals(BLUE, bitmap.getPixel((int) x, (int) zero + 5));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel((int) x, (int) zero - 5));

        // A second column series halves each slot: -0.45..-0.05 and 0.05..0.45 around the value.
        ColumnSeries second = columns(0, 5, 1, 5, 2, 5, 3, 5);
        chart.addSeries(second);
        Charts.layout(chart);
        for (int i = 0; i < 4; i++) {
            double y = COLUMNS[2 * i + 1];
            assertColumn(chart, series.mChartSegments.get(i), i - 0.45, i - 0.05, Math.min(0, y), Math.max(0, y), -0.45, 3.45, -10, 30);
            assertColumn(chart, second.mChartSegments.get(i), i + 0.05, i + 0.45, 0, 5, -0.45, 3.45, -10, 30);
        }

        // Spacing 0.5 on one series: columns 0.5 wide.
        ColumnSeries wide = columns(COLUMNS);
        wide.setSpacing(0.5);
        SfChart alone = Charts.chart(wide);
        assertColumn(alone, wide.mChartSegments.get(1), 0.75, 1.25, 0, 25, -0.25, 3.25, -10, 30);
    }

    @Test
    public void rangeColumnsSpanLowToHigh() {
        RangeColumnSeries series = new RangeColumnSeries();
        double[][] highLow = {{8, 2}, {12, 4}, {6, 1}};
        series.setDataSource(Arrays.asList(new ChartDataPoint(0, 8, 2), new ChartDataPoint(1, 12, 4), new ChartDataPoint(2, 6, 1)));
        SfChart chart = Charts.chart(series);
        // 1..12 wants a step of 11 / 3.75 = 2.9, rounded to 2: the y axis runs 0..12.
        for (int i = 0; i < 3; i++) {
            assertColumn(chart, series.mChartSegments.get(i), i - 0.4, i + 0.4, highLow[i][1], highLow[i][0], -0.4, 2.4, 0, 12);
        }
    }

    @Test
    public void fastLineIsOneConnectedLineSkippingSubPixelPoints() {
        FastLineSeries series = sine();
        SfChart chart = Charts.chart(series);
        RectF b = chart.getSeriesBounds();
        float[] points = ((FastLineSegment) series.mChartSegments.get(0)).mPoints;
        int lines = points.length / 4;
        assertTrue(lines > 100 && lines < 999);
        // x 0..999 spans the plot; y -1..1 (a step of 0.5) puts sin 0 in the middle.
        assertEquals(0, points[0], 0.01);
        assertEquals(b.height() / 2, points[1], 0.01);
        // The last data point may lie within a pixel of the last one drawn, so the line may stop up to a pixel short.
        assertEquals(b.width(), points[points.length - 2], 1);
        double xPerPixel = 999 / b.width(), yPerPixel = 2 / b.height();
        for (int i = 0; i < lines; i++) {
            if (i > 0) {
                assertEquals(points[4 * i - 2], points[4 * i], 0);
                assertEquals(points[4 * i - 1], points[4 * i + 1], 0);
            }
            // A line ends on the first point a pixel or more from its start; the one before it was closer.
            int start = Math.round(points[4 * i] / b.width() * 999), end = Math.round(points[4 * i + 2] / b.width() * 999);
            double startY = Math.sin(2 * Math.PI * start / 1000);
            assertTrue(end - start >= xPerPixel || Math.abs(Math.sin(2 * Math.PI * end / 1000) - startY) >= yPerPixel);
            assertTrue(end - 1 == start || end - 1 - start < xPerPixel && Math.abs(Math.sin(2 * Math.PI * (end - 1) / 1000) - startY) < yPerPixel);
        }
        // Drawn, the line reaches every pixel column of the plot.
        Bitmap bitmap = Charts.draw(chart);
        for (int x = (int) b.left; x < b.right; x++) {
            assertTrue("column " + x, ink(bitmap, x, b.top, x + 1, b.bottom) > 0);
        }
    }

    @Test
    public void fastLineOfNegativeValuesEndsAtItsLastPoint() {
        FastLineSeries series = new FastLineSeries();
        series.setDataSource(Charts.xy(-10, -5, -4, -2, -1, -1));
        SfChart chart = Charts.chart(series);
        float[] points = ((FastLineSegment) series.mChartSegments.get(0)).mPoints;
        // x -10..-1 and y -5..-1 (a step of 1): the last point is the plot's top right corner.
        assertEquals(chart.getSeriesBounds().width(), points[points.length - 2], 0.01);
        assertEquals(0, points[points.length - 1], 0.01);
    }

    @Test
    public void bubbleRadiiGrowWithSizeFrom30To60() {
        BubbleSeries series = new BubbleSeries();
        series.setDataSource(Arrays.asList(new ChartDataPoint(0, 5, 1), new ChartDataPoint(1, 5, 2),
                new ChartDataPoint(2, 5, 3), new ChartDataPoint(3, 5, 4)));
        SfChart chart = Charts.chart(series);
        Bitmap bitmap = Charts.draw(chart);
        RectF b = chart.getSeriesBounds();
        // 30 + 30 * size / 4. On the middle row each bubble is filled to its radius toward the plot's inside.
        double[] radii = {37.5, 45, 52.5, 60};
        for (int i = 0; i < 4; i++) {
            assertEquals(radii[i], ((BubbleSegment) series.mChartSegments.get(i)).getRadius(), 1e-4);
            float cx = b.left + b.width() * i / 3;
            int y = (int) (b.top + b.height() / 2), side = i < 3 ? 1 : -1;
            assertEquals(BLUE, bitmap.getPixel((int) (cx + side * (radii[i] - 2)), y));
            assertEquals(Color.TRANSPARENT, bitmap.getPixel((int) (cx + side * (radii[i] + 2)), y));
        }

        // Sizes scale by their magnitude, so the largest magnitude (a negative size here) gets the maximum radius.
        series.setDataSource(Arrays.asList(new ChartDataPoint(0, 5, -4), new ChartDataPoint(1, 5, 2)));
        Charts.layout(chart);
        assertEquals(60, ((BubbleSegment) series.mChartSegments.get(0)).getRadius(), 1e-4);
        assertEquals(45, ((BubbleSegment) series.mChartSegments.get(1)).getRadius(), 1e-4);
    }

    @Test
    public void axesDrawLineTicksAndLabelsAtRoundValues() {
        SfChart chart = Charts.chart(columns(COLUMNS));
        Bitmap bitmap = Charts.draw(chart);
        RectF b = chart.getSeriesBounds();
        assertEquals(Arrays.asList("-10", "0", "10", "20", "30"), labels(chart.getSecondaryAxis()));
        // x -0.4..3.4 over 400 px wants a step of 3.8 / 5 = 0.76, rounded to 1: a label per x value.
        assertEquals(Arrays.asList("0", "1", "2", "3"), labels(chart.getPrimaryAxis()));
        // The axis lines run along the plot's bottom and left edges.
        assertTrue(ink(bitmap, b.left, b.bottom, b.right, b.bottom + 1) >= b.width() - 1);
        assertTrue(ink(bitmap, b.left - 1, b.top, b.left, b.bottom) >= b.height() - 1);
        // Each label has an 8 px tick across the line and its text beyond it.
        for (int i = 0; i < 4; i++) {
            float x = b.left + b.width() * (i + 0.4f) / 3.8f;
            assertTrue(ink(bitmap, x - 1, b.bottom + 1, x + 1, b.bottom + 9) >= 8);
            assertTrue(ink(bitmap, x - 8, b.bottom + 9, x + 8, Charts.H) > 10);
        }
        for (int i = 0; i < 5; i++) {
            float y = b.bottom - b.height() * i / 4;
            assertTrue(ink(bitmap, b.left - 9, y - 1, b.left - 1, y + 1) >= 8);
            assertTrue(ink(bitmap, 0, y - 8, b.left - 9, y + 8) > 10);
        }
    }

    @Test
    public void endLabelsShowWholeInTheView() {
        FastLineSeries series = new FastLineSeries();
        series.setDataSource(Charts.xy(0, 0, 2, 15, 4, 20));
        SfChart chart = Charts.chart(series);
        Bitmap bitmap = Charts.draw(chart);
        RectF b = chart.getSeriesBounds();
        // Labels are centred on their values: "20" (y 0..20, a step of 5) on the plot's top and "4" (x 0..4) on its
        // right end. Their text is drawn near there but stays off the view's top row and right column.
        assertTrue(ink(bitmap, 0, b.top - 8, b.left - 9, b.top + 8) > 10);
        assertEquals(0, ink(bitmap, 0, 0, b.left, 1));
        assertTrue(ink(bitmap, b.right - 8, b.bottom + 9, Charts.W, Charts.H) > 10);
        assertEquals(0, ink(bitmap, Charts.W - 1, b.bottom + 1, Charts.W, Charts.H));
    }

    @Test
    public void animationGrowsColumnsToFullHeightAndRevealsFastLineLeftToRight() {
        // A paused choreographer runs one animation frame per idle call, so the frames in between can be seen.
        ShadowChoreographer.setPaused(true);
        ColumnSeries animated = columns(COLUMNS);
        animated.setAnimationEnabled(true);
        SfChart chart = Charts.chart(animated);
        ColumnSeries still = columns(COLUMNS);
        Charts.chart(still);
        Charts.idle(100);
        for (ChartSegment segment : animated.mChartSegments) {
            assertEquals(0, ((ColumnSegment) segment).getBottom() - ((ColumnSegment) segment).getTop(), 0);
        }
        Charts.idle(200);
        for (int i = 0; i < 4; i++) {
            ColumnSegment now = (ColumnSegment) animated.mChartSegments.get(i), full = (ColumnSegment) still.mChartSegments.get(i);
            float height = now.getBottom() - now.getTop();
            assertTrue(height > 0 && height < full.getBottom() - full.getTop());
        }
        // Once the animator ends every column, the -5 one too, has its unanimated rect.
        Charts.idle(1100);
        for (int i = 0; i < 4; i++) {
            ColumnSegment end = (ColumnSegment) animated.mChartSegments.get(i), full = (ColumnSegment) still.mChartSegments.get(i);
            assertArrayEquals(new float[]{full.getLeft(), full.getTop(), full.getRight(), full.getBottom()},
                    new float[]{end.getLeft(), end.getTop(), end.getRight(), end.getBottom()}, 0.01f);
        }

        FastLineSeries line = sine();
        line.setAnimationEnabled(true);
        SfChart lineChart = Charts.chart(line);
        RectF b = lineChart.getSeriesBounds();
        Charts.idle(100);
        Charts.idle(150);
        Bitmap early = Charts.draw(lineChart);
        assertTrue(ink(early, b.left, b.top, b.left + 20, b.bottom) > 20);
        assertEquals(0, ink(early, b.right - 100, b.top, b.right, b.bottom));
        Charts.idle(1100);
        Bitmap done = Charts.draw(lineChart);
        assertTrue(ink(done, b.right - 20, b.top, b.right, b.bottom) > 20);
    }

    @Test
    public void stringXValuesAreIndexed() {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(Arrays.asList(new ChartDataPoint("Jan", 5), new ChartDataPoint("Feb", 8), new ChartDataPoint("Mar", 3)));
        SfChart chart = Charts.chart(series);
        assertTrue(series.isIndexed());
        // x 0, 1, 2: the axis runs -0.4..2.4 and 0..8 (a step of 2).
        for (int i = 0; i < 3; i++) {
            assertColumn(chart, series.mChartSegments.get(i), i - 0.4, i + 0.4, 0, new double[]{5, 8, 3}[i], -0.4, 2.4, 0, 8);
        }
    }
}
