package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Strip lines on the axes of a column chart. Columns at x 1 to 5: 1, 3 and 5 are 2 high, 2 and 4 reach
 * 30 and 25, so the y axis runs 0 to 30, the x axis 0.6 to 5.4 (columns 0.8 wide), and x 1.5 lies between columns.
 */
@RunWith(RobolectricTestRunner.class)
public class StripLineTest {
    private static final double GAP = 1.5;
    private SfChart mChart;
    private Bitmap mBitmap;

    @Before
    public void setUp() {
        mChart = Charts.chart(columns(Charts.xy(1, 2, 2, 30, 3, 2, 4, 25, 5, 2)));
    }

    private static ColumnSeries columns(java.util.List<ChartDataPoint> points) {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(points);
        series.setColor(Color.BLUE);
        return series;
    }

    private static NumericalStripLine strip(ChartAxis axis, double start, double width, int color) {
        NumericalStripLine stripLine = new NumericalStripLine();
        stripLine.setStart(start);
        stripLine.setWidth(width);
        stripLine.setFillColor(color);
        axis.addStripLine(stripLine);
        return stripLine;
    }

    private float x(double value) {
        return mChart.valueToPoint(mChart.getPrimaryAxis(), value);
    }

    private float y(double value) {
        return mChart.valueToPoint(mChart.getSecondaryAxis(), value);
    }

    /** The colour drawn at a chart point (x value, y value). */
    private int at(double xValue, double yValue) {
        return pixel(x(xValue), y(yValue));
    }

    private int pixel(float px, float py) {
        return mBitmap.getPixel(Math.round(px), Math.round(py));
    }

    @Test
    public void yBandFillsItsRangeAcrossThePlotBehindTheColumns() {
        strip(mChart.getSecondaryAxis(), 5, 5, Color.RED);
        mBitmap = Charts.draw(mChart);
        RectF plot = mChart.getSeriesBounds();
        for (float px : new float[]{plot.left + 1, x(GAP), plot.right - 2}) {
            assertEquals(Color.RED, pixel(px, y(7.5)));
            assertEquals(Color.RED, pixel(px, y(10) + 2));
            assertEquals(Color.RED, pixel(px, y(5) - 2));
            assertEquals(0, pixel(px, y(10) - 2));
            assertEquals(0, pixel(px, y(5) + 2));
        }
        // The 30-high column at x 2 covers the band.
        assertEquals(Color.BLUE, at(2, 7.5));
    }

    @Test
    public void repeatEveryTenUntilThirtyDrawsThreeBands() {
        NumericalStripLine stripLine = strip(mChart.getSecondaryAxis(), 0, 5, Color.RED);
        stripLine.setRepeatEvery(10);
        stripLine.setRepeatUntil(30);
        mBitmap = Charts.draw(mChart);
        for (double band : new double[]{0, 10, 20}) {
            assertEquals("band at " + band, Color.RED, at(GAP, band + 2.5));
            assertEquals("gap above " + band, 0, at(GAP, band + 7.5));
        }
    }

    @Test
    public void pixelWidthBandIsFourPixelsAndSegmentedBandSpansItsSegment() {
        strip(mChart.getSecondaryAxis(), 20, 4, Color.RED).setPixelWidth(true);
        NumericalStripLine segmented = strip(mChart.getSecondaryAxis(), 10, 5, Color.GREEN);
        segmented.setSegmented(true);
        segmented.setSegmentStart(2.5);
        segmented.setSegmentEnd(4.5);
        mBitmap = Charts.draw(mChart);

        // The band rises 4 px from 20: its anti-aliased rows add up to 4 fully covered pixels.
        float coverage = 0;
        int column = Math.round(x(GAP));
        for (int py = Math.round(y(20)) - 10; py <= Math.round(y(20)) + 10; py++) {
            coverage += Color.alpha(mBitmap.getPixel(column, py)) / 255f;
        }
        assertEquals(4, coverage, 0.1);
        assertEquals(Color.RED, pixel(x(GAP), y(20) - 2));

        // From 10 to 15 on y, only between x 2.5 and 4.5 (x 2.5 and 4.5 lie between columns).
        assertEquals(Color.GREEN, at(3, 12.5));
        assertEquals(Color.GREEN, pixel(x(2.5) + 3, y(12.5)));
        assertEquals(Color.GREEN, pixel(x(4.5) - 3, y(12.5)));
        assertEquals(0, pixel(x(2.5) - 3, y(12.5)));
        assertEquals(0, pixel(x(4.5) + 3, y(12.5)));
        assertEquals(0, at(3, 17.5));
    }

    /** The bounding box of the text pixels (more than a quarter covered) inside the plot between two rows. */
    private Rect ink(float top, float bottom) {
        RectF plot = mChart.getSeriesBounds();
        Rect box = null;
        for (int px = (int) plot.left + 1; px < plot.right; px++) {
            for (int py = Math.round(top); py < Math.round(bottom); py++) {
                int c = mBitmap.getPixel(px, py);
                // Black text over the yellow band or over nothing; blue column edges have a blue part.
                if (Color.alpha(c) > 64 && Color.red(c) < 192 && Color.blue(c) < 32) {
                    if (box == null) {
                        box = new Rect(px, py, px + 1, py + 1);
                    }
                    box.union(px, py, px + 1, py + 1);
                }
            }
        }
        return box;
    }

    private NumericalStripLine target(double start, ChartLabelAlignment horizontal, ChartLabelAlignment vertical) {
        NumericalStripLine stripLine = strip(mChart.getSecondaryAxis(), start, 8, Color.YELLOW);
        stripLine.setText("Target");
        stripLine.getLabelStyle().setTextSize(20);
        stripLine.getLabelStyle().setHorizontalLabelAlignment(horizontal);
        stripLine.getLabelStyle().setVerticalLabelAlignment(vertical);
        return stripLine;
    }

    @Test
    public void textIsAlignedInTheBandAndRotatedByTheLabelAngle() {
        // Bands 21-29, 12-20 and 3-11; the texts lie over the low columns 1, 3 and 5.
        NumericalStripLine nearFar = target(21, ChartLabelAlignment.Near, ChartLabelAlignment.Far);
        target(12, ChartLabelAlignment.Center, ChartLabelAlignment.Center).getLabelStyle().setAngle(90);
        target(3, ChartLabelAlignment.Far, ChartLabelAlignment.Near);
        mBitmap = Charts.draw(mChart);
        RectF plot = mChart.getSeriesBounds();
        Rect text = new Rect();
        nearFar.getLabelStyle().getTextPaint().getTextBounds("Target", 0, 6, text);
        // drawLabel draws the baseline 2 px above the bottom of the label rect that drawText places.

        // Near: 4 px (the left margin) in from the left; Far: the baseline 2 px above the band bottom.
        Rect box = ink(y(29) - 5, y(21) + 5);
        assertEquals(plot.left + 4 + text.left, box.left, 1.5);
        assertEquals(y(21) - 2 + text.bottom, box.bottom, 2);

        // Far: the text ends at the right edge; Near: the label rect (text height) ends the text height plus the
        // centre of the text bounds below the band top.
        box = ink(y(11) - 5, y(3) + 5);
        assertEquals(plot.right - text.right, box.left, 1.5);
        assertEquals(y(11) + text.height() + text.exactCenterY() - 2 + text.top, box.top, 2);

        // Centre, turned a quarter clockwise about the text centre of the label rect, which is 2 px below the drawn
        // text centre: the text stands upright, centred on the band and 2 px right of its middle.
        box = ink(y(20) - 5, y(12) + 5);
        assertEquals(text.width(), box.height(), 2);
        assertTrue(box.width() <= text.height());
        assertEquals((plot.left + plot.right) / 2 + 2, box.exactCenterX(), 1.5);
        assertEquals((y(20) + y(12)) / 2, box.exactCenterY(), 1.5);
    }

    @Test
    public void xBandIsVerticalAcrossThePlotHeight() {
        strip(mChart.getPrimaryAxis(), 2.5, 1, Color.RED);
        mBitmap = Charts.draw(mChart);
        RectF plot = mChart.getSeriesBounds();
        for (float py : new float[]{plot.top + 1, y(15), y(3)}) {
            assertEquals(Color.RED, pixel(x(3), py));
            assertEquals(Color.RED, pixel(x(2.5) + 2, py));
            assertEquals(Color.RED, pixel(x(3.5) - 2, py));
            assertEquals(0, pixel(x(2.5) - 3, py));
            assertEquals(0, pixel(x(3.5) + 3, py));
        }
    }

    @Test
    public void logarithmicAxisRepeatsInLogStepsUpAndDown() {
        LogarithmicAxis log = new LogarithmicAxis();
        mChart = new SfChart(mChart.getContext());
        mChart.setSecondaryAxis(log);
        mChart.addSeries(columns(Charts.xy(1, 5, 2, 50, 3, 500, 4, 1000)));
        // Up to the visible end (1000): 10-17.8 and 100-178; down until 2: 316-562, 31.6-56.2 and 3.16-5.62.
        strip(log, 10, 0.25, Color.RED).setRepeatEvery(1);
        NumericalStripLine down = strip(log, Math.pow(10, 2.5), 0.25, Color.GREEN);
        down.setRepeatEvery(1);
        down.setRepeatUntil(2);
        mBitmap = Charts.draw(mChart);
        for (double exponent = 0; exponent < 3; exponent += 0.5) {
            int expected = exponent == 1 || exponent == 2 ? Color.RED : exponent == 0 ? 0 : Color.GREEN;
            assertEquals("10^" + exponent, expected, at(GAP, Math.pow(10, exponent + 0.125)));
            assertEquals(0, at(GAP, Math.pow(10, exponent + 0.375)));
        }
    }
}
