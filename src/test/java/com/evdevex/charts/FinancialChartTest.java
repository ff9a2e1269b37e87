package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * HiLo open-close and candle charts on three points: bull, bear, bull.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialChartTest {
    // Per point: open, high, low, close.
    private static final double[][] OHLC = {{10, 15, 8, 13}, {13, 14, 9, 10}, {10, 18, 10, 17}};
    // The default bull and bear fill colours.
    private static final int BULL = 0xFF90A74F, BEAR = 0xFFC15146;

    private static List<ChartDataPoint> data() {
        List<ChartDataPoint> points = new ArrayList<>();
        for (int i = 0; i < OHLC.length; i++) {
            points.add(new ChartDataPoint(i, OHLC[i][0], OHLC[i][1], OHLC[i][2], OHLC[i][3]));
        }
        return points;
    }

    /**
     * Series-space pixels of a plot whose x axis runs from xStart to xEnd (the outer slot edges) and whose y
     * axis runs from 8 to 18 (lows and highs 8..18, a nice interval of 2 for about 270 px).
     */
    private static final class Plot {
        final RectF b;
        final double xStart, xEnd;

        Plot(SfChart chart, double xStart, double xEnd) {
            b = chart.getSeriesBounds();
            this.xStart = xStart;
            this.xEnd = xEnd;
        }

        float x(double value) {
            return (float) ((value - xStart) / (xEnd - xStart) * b.width());
        }

        float y(double value) {
            return (float) ((18 - value) / 10 * b.height());
        }

        // Chart-space pixels, for sampling the bitmap.
        int px(double value) {
            return (int) (b.left + x(value));
        }

        int py(double value) {
            return (int) (b.top + y(value));
        }
    }

    // Point i takes [i + start, i + end] of its slot: open at the start, close at the end, the line in the middle.
    private static void assertSegment(ChartSegment segment, Plot p, int i, double start, double end) {
        HiLoOpenCloseSegment s = (HiLoOpenCloseSegment) segment;
        double[] v = OHLC[i];
        float center = p.x(i + (start + end) / 2);
        assertEquals(center, s.centerHigh, 0.01);
        assertEquals(center, s.centerLow, 0.01);
        assertEquals(p.x(i + start), s.openPointX, 0.01);
        assertEquals(p.x(i + end), s.closePointX, 0.01);
        assertEquals(p.y(v[1]), s.highPointY, 0.01);
        assertEquals(p.y(v[2]), s.lowPointY, 0.01);
        assertEquals(p.y(v[0]), s.openPointY, 0.01);
        assertEquals(p.y(v[3]), s.closePointY, 0.01);
    }

    // True when a pixel within 1 px of (x, y) has the colour (line edges fall between pixels).
    private static boolean near(Bitmap bitmap, int x, int y, int color) {
        return Charts.count(bitmap, color, x - 1, y - 1, x + 2, y + 2) > 0;
    }

    @Test
    public void hiLoOpenCloseDrawsLineAndTicksInBullAndBearColours() {
        HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
        series.setDataSource(data());
        SfChart chart = Charts.chart(series);
        Bitmap bitmap = Charts.draw(chart);

        // Spacing 0.2 leaves each point the slot -0.4..0.4, so the x axis runs from -0.4 to 2.4.
        Plot p = new Plot(chart, -0.4, 2.4);
        for (int i = 0; i < 3; i++) {
            double[] v = OHLC[i];
            assertSegment(series.getChartSegments().get(i), p, i, -0.4, 0.4);
            int color = i == 1 ? BEAR : BULL;
            assertTrue(near(bitmap, p.px(i), p.py((v[1] + v[2]) / 2), color));
            // The open tick lies left of the line, the close tick right of it; neither on the other side.
            assertTrue(near(bitmap, p.px(i - 0.2), p.py(v[0]), color));
            assertTrue(near(bitmap, p.px(i + 0.2), p.py(v[3]), color));
            assertFalse(near(bitmap, p.px(i + 0.2), p.py(v[0]), color));
            assertFalse(near(bitmap, p.px(i - 0.2), p.py(v[3]), color));
        }
    }

    @Test
    public void hiLoFillColoursRecolourAndSpacingNarrowsTheTicks() {
        HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
        series.setDataSource(data());
        SfChart chart = Charts.chart(series);
        series.setBullFillColor(Color.BLUE);
        series.setBearFillColor(Color.MAGENTA);
        Bitmap bitmap = Charts.draw(chart);
        Plot p = new Plot(chart, -0.4, 2.4);
        assertTrue(near(bitmap, p.px(0), p.py(11.5), Color.BLUE));
        assertTrue(near(bitmap, p.px(1), p.py(11.5), Color.MAGENTA));
        assertTrue(near(bitmap, p.px(2), p.py(14), Color.BLUE));
        assertEquals(0, Charts.count(bitmap, BULL, 0, 0, Charts.W, Charts.H) + Charts.count(bitmap, BEAR, 0, 0, Charts.W, Charts.H));

        // Spacing 0.6 leaves the slot -0.2..0.2: the axis runs from -0.2 to 2.2.
        series.setSpacing(0.6);
        bitmap = Charts.draw(chart);
        p = new Plot(chart, -0.2, 2.2);
        for (int i = 0; i < 3; i++) {
            assertSegment(series.getChartSegments().get(i), p, i, -0.2, 0.2);
        }
        // Point 1's open tick now spans 0.8..1.0, so 0.7 stays empty; point 0's close tick likewise on the right.
        assertTrue(near(bitmap, p.px(0.9), p.py(13), Color.MAGENTA));
        assertFalse(near(bitmap, p.px(0.7), p.py(13), Color.MAGENTA));
        assertTrue(near(bitmap, p.px(0.1), p.py(13), Color.BLUE));
        assertFalse(near(bitmap, p.px(0.3), p.py(13), Color.BLUE));
    }

    @Test
    public void candleDrawsWickAndFilledBodyOutlinedInTheStrokeColour() {
        CandleSeries series = new CandleSeries();
        series.setDataSource(data());
        SfChart chart = Charts.chart(series);
        Bitmap bitmap = Charts.draw(chart);
        Plot p = new Plot(chart, -0.4, 2.4);
        assertCandles(series, p, bitmap, Color.GRAY);

        series.setStrokeColor(Color.BLUE);
        assertCandles(series, p, Charts.draw(chart), Color.BLUE);
    }

    private static void assertCandles(CandleSeries series, Plot p, Bitmap bitmap, int stroke) {
        for (int i = 0; i < 3; i++) {
            double[] v = OHLC[i];
            assertSegment(series.getChartSegments().get(i), p, i, -0.4, 0.4);
            double top = Math.max(v[0], v[3]), bottom = Math.min(v[0], v[3]);
            int fill = i == 1 ? BEAR : BULL;
            // The body spans the slot from open to close; the gap between slots stays empty.
            assertEquals(fill, bitmap.getPixel(p.px(i), p.py((top + bottom) / 2)));
            assertEquals(fill, bitmap.getPixel(p.px(i - 0.35), p.py((top + bottom) / 2)));
            if (i < 2) {
                assertEquals(0, bitmap.getPixel(p.px(i + 0.5), p.py((top + bottom) / 2)));
            }
            // The outline lies on the body edges; the wick runs from the high down to the body and on to the low.
            assertTrue(near(bitmap, p.px(i), p.py(top) + 1, stroke));
            assertTrue(near(bitmap, p.px(i - 0.4) + 1, p.py((top + bottom) / 2), stroke));
            assertTrue(near(bitmap, p.px(i), p.py((v[1] + top) / 2), stroke));
            if (v[2] < bottom) {
                assertTrue(near(bitmap, p.px(i), p.py((v[2] + bottom) / 2), stroke));
            }
        }
    }

    /** Records each text drawn, by the centre of the text. */
    private static final class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<float[]> centers = new ArrayList<>();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            texts.add(text);
            centers.add(new float[]{x + paint.measureText(text) / 2, y + (metrics.ascent + metrics.descent) / 2});
            super.drawText(text, x, y, paint);
        }

        void assertLabel(String text, float x, float y) {
            for (int i = 0; i < texts.size(); i++) {
                if (texts.get(i).equals(text) && Math.abs(centers.get(i)[0] - x) < 0.5f
                        && Math.abs(centers.get(i)[1] - y) < 0.5f) {
                    return;
                }
            }
            throw new AssertionError(text + " not drawn at " + x + ", " + y + ": " + texts);
        }
    }

    @Test
    public void labelsShowTheFourValuesOfEachPointAtTheirPositions() {
        CandleSeries candle = new CandleSeries();
        HiLoOpenCloseSeries hiLo = new HiLoOpenCloseSeries();
        for (CartesianSeries series : new CartesianSeries[]{candle, hiLo}) {
            series.setDataSource(data());
            series.getDataMarker().setShowLabel(true);
        }
        SfChart chart = Charts.chart(candle, hiLo);
        Charts.layout(chart);
        Bitmap bitmap = Bitmap.createBitmap(Charts.W, Charts.H, Bitmap.Config.ARGB_8888);
        TextCanvas canvas = new TextCanvas(bitmap);
        chart.draw(canvas);

        // Side by side, each series has half a slot less spacing: candle -0.45..-0.05, HiLo 0.05..0.45.
        Plot p = new Plot(chart, -0.45, 2.45);
        int labels = 0;
        for (String text : canvas.texts) {
            labels += text.endsWith(".0") ? 1 : 0;
        }
        assertEquals(24, labels);
        // Point 1, far from the edges: high and low on the line, the candle's open and close on its body ends at
        // the middle, the HiLo's at the outer ends of its ticks.
        for (float x : new float[]{p.x(0.75), p.x(1.25)}) {
            canvas.assertLabel("14.0", x, p.y(14));
            canvas.assertLabel("9.0", x, p.y(9));
        }
        canvas.assertLabel("13.0", p.x(0.75), p.y(13));
        canvas.assertLabel("10.0", p.x(0.75), p.y(10));
        canvas.assertLabel("13.0", p.x(1.05), p.y(13));
        canvas.assertLabel("10.0", p.x(1.45), p.y(10));
        // Labels that would cross the plot edge move inside it, the label padding (5) away: point 2's high at
        // the top, its HiLo close at the right edge.
        ChartDataMarkerLabelStyle style = hiLo.getDataMarker().getLabelStyle();
        Size high = style.measureLabel("18.0");
        Size close = style.measureLabel("17.0");
        canvas.assertLabel("18.0", p.x(1.75), high.mHeight / 2 + 5);
        canvas.assertLabel("18.0", p.x(2.25), high.mHeight / 2 + 5);
        canvas.assertLabel("17.0", p.b.width() - close.mWidth / 2 - 5, p.y(17));
        // Labels take the colour of their point as background (sampled in the left margin, beside the text).
        Size label = style.measureLabel("14.0");
        assertEquals(BEAR, bitmap.getPixel((int) (p.b.left + p.x(1.25) - label.mWidth / 2 + 2), p.py(14)));

        // Percentage: each value of its own total, so point 1's open is 13 of the opens' 33.
        hiLo.getDataMarker().setLabelContent(LabelContent.Percentage);
        canvas = new TextCanvas(bitmap);
        chart.draw(canvas);
        assertTrue(canvas.texts.toString(), canvas.texts.contains(String.valueOf(13.0 / 33 * 100)));
    }
}
