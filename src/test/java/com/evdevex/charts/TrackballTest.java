package com.evdevex.charts;

import static com.evdevex.charts.Charts.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.TrackballLabelDisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Trackball on long press, through touches dispatched to a chart of two column series and a fast line. Label
 * boxes are the text plus margins (5 on each side for point labels, 3 for axis labels); a point label's rect gets
 * the margins once more, which is the row height of a grouped box.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackballTest {
    static final int BLUE = 0xFF1BA1E2, BROWN = 0xFFA05000, GREEN = 0xFF339933;

    /** One text the trackball overlay drew: its centre and colour. */
    static final class Text {
        final String text;
        final float cx, cy, left, baseline, width, height;
        final int color;

        Text(String text, float x, float y, Paint paint) {
            Paint.FontMetrics m = paint.getFontMetrics();
            this.text = text;
            left = x;
            baseline = y;
            width = paint.measureText(text);
            height = m.descent - m.ascent;
            cx = x + width / 2;
            cy = y + (m.ascent + m.descent) / 2;
            color = paint.getColor();
        }
    }

    final List<ChartPointInfo> mLabels = new ArrayList<>();
    int mListenerCalls;
    SfChart mChart;
    ChartTrackballBehavior mTrackball = new ChartTrackballBehavior();

    /** Columns 20/30/25 and 15/10/35 and a line 28/22/12 at x 1, 2, 3, unless other y values are given. */
    SfChart chart(double[] a, double[] b, double[] line) {
        ColumnSeries first = new ColumnSeries();
        first.setDataSource(xy(1, a[0], 2, a[1], 3, a[2]));
        ColumnSeries second = new ColumnSeries();
        second.setDataSource(xy(1, b[0], 2, b[1], 3, b[2]));
        FastLineSeries fast = new FastLineSeries();
        fast.setDataSource(xy(1, line[0], 2, line[1], 3, line[2]));
        return track(Charts.chart(first, second, fast));
    }

    SfChart chart() {
        return chart(new double[]{20, 30, 25}, new double[]{15, 10, 35}, new double[]{28, 22, 12});
    }

    SfChart track(SfChart chart) {
        mChart = chart;
        chart.addBehavior(mTrackball);
        chart.setOnTrackballLabelsGeneratedListener(labels -> {
            mListenerCalls++;
            mLabels.clear();
            mLabels.addAll(labels);
        });
        return chart;
    }

    float x(double value) {
        return mChart.valueToPoint(mChart.getPrimaryAxis(), value);
    }

    float y(double value) {
        return mChart.valueToPoint(mChart.getSecondaryAxis(), value);
    }

    /** Draws only the behaviour overlay (the top layer) and returns the texts it drew. */
    List<Text> overlayTexts(Bitmap bitmap) {
        List<Text> texts = new ArrayList<>();
        Canvas canvas = new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(new Text(text, x, y, paint));
                super.drawText(text, x, y, paint);
            }
        };
        layout(mChart);
        mChart.getChildAt(mChart.getChildCount() - 1).draw(canvas);
        return texts;
    }

    List<Text> overlayTexts() {
        return overlayTexts(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
    }

    /** True when a pixel within 1 px of (x, y) is opaque and dark (the chart has no background). */
    static boolean dark(Bitmap bitmap, float x, float y) {
        for (int i = -1; i <= 1; i++) {
            int pixel = bitmap.getPixel((int) x + i, (int) y);
            if (Color.alpha(pixel) > 200 && Color.red(pixel) < 100) {
                return true;
            }
        }
        return false;
    }

    static void assertText(Text text, String expected, float cx, float cy) {
        assertEquals(expected, text.text);
        assertEquals(cx, text.cx, 0.5f);
        assertEquals(cy, text.cy, 0.5f);
    }

    @Test
    public void longPressShowsLineMarkersAndLabelsAtSecondX() {
        chart();
        longPress(mChart, x(2) - 20, 150);
        Bitmap bitmap = draw(mChart);
        RectF bounds = mChart.getSeriesBounds();
        // The touch is over the first column, so its label and the line's remain; 30 sits above the column,
        // 22 right of the line's point, each moved 3 px (half the marker) off the point when drawn.
        assertEquals(1, mListenerCalls);
        assertEquals("30", mLabels.get(0).getLabel());
        assertEquals("22", mLabels.get(1).getLabel());
        assertEquals(2, mLabels.size());
        List<Text> texts = overlayTexts();
        assertEquals(2, texts.size());
        float h = texts.get(0).height + 10;
        assertText(texts.get(0), "30", x(1.75), y(30) - 10 - h / 2 - 3);
        assertText(texts.get(1), "22", x(2) + 13 + (texts.get(1).width + 10) / 2, y(22));
        assertTrue(dark(bitmap, x(2), bounds.top + 3));
        assertEquals(BLUE, bitmap.getPixel((int) x(1.75), (int) y(30) - 1));
        assertEquals(GREEN, bitmap.getPixel((int) x(2), (int) y(22)));
    }

    @Test
    public void moveFollowsAndLiftHides() {
        chart();
        Bitmap before = draw(mChart);
        longPress(mChart, x(2) - 20, 150);
        touch(mChart, MotionEvent.ACTION_MOVE, x(3) - 20, 150);
        Bitmap bitmap = draw(mChart);
        List<Text> texts = overlayTexts();
        assertEquals("25", texts.get(0).text);
        assertEquals("12", texts.get(1).text);
        assertEquals(x(2.75), texts.get(0).cx, 0.5f);
        assertTrue(dark(bitmap, x(3), mChart.getSeriesBounds().top + 3));
        assertFalse(dark(bitmap, x(2), mChart.getSeriesBounds().top + 3));
        assertEquals(BLUE, bitmap.getPixel((int) x(2.75), (int) y(25) - 1));
        touch(mChart, MotionEvent.ACTION_UP, x(3) - 20, 150);
        assertTrue(draw(mChart).sameAs(before));
    }

    @Test
    public void groupAllPointsDrawsOneBoxWithAllLabels() {
        mTrackball.setLabelDisplayMode(TrackballLabelDisplayMode.GroupAllPoints);
        chart();
        longPress(mChart, x(2) - 20, 150);
        Bitmap bitmap = draw(mChart);
        List<Text> texts = overlayTexts();
        // One box at the top of the plot, centred on the line, a row per label from top to bottom.
        assertEquals(3, texts.size());
        float top = mChart.getSeriesBounds().top, row = texts.get(0).height + 20;
        float left = x(2) - (Math.max(texts.get(0).width, Math.max(texts.get(1).width, texts.get(2).width)) + 10) / 2;
        String[] values = {"30", "22", "10"};
        int[] colors = {BLUE, GREEN, BROWN};
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], texts.get(i).text);
            assertEquals(colors[i], texts.get(i).color);
            assertEquals(left + 5, texts.get(i).left, 0.01f);
            assertEquals(top + row * i + row / 2 + 5, texts.get(i).baseline, 0.01f);
            assertEquals(Color.BLACK, bitmap.getPixel((int) left + 2, (int) (top + row * i + row / 2)));
        }
    }

    @Test
    public void nearestPointKeepsOnlyTheNearestLabel() {
        mTrackball.setLabelDisplayMode(TrackballLabelDisplayMode.NearestPoint);
        chart();
        longPress(mChart, x(2) - 20, y(22) + 5);
        List<Text> texts = overlayTexts();
        assertEquals(1, texts.size());
        assertEquals("22", texts.get(0).text);

        // With series at other x positions, the point nearest the touch along x wins, also left of the touch.
        FastLineSeries first = new FastLineSeries();
        first.setDataSource(xy(1, 10, 2, 20, 3, 10));
        FastLineSeries second = new FastLineSeries();
        second.setDataSource(xy(1.5, 30, 2.5, 30));
        mTrackball = new ChartTrackballBehavior();
        mTrackball.setLabelDisplayMode(TrackballLabelDisplayMode.NearestPoint);
        track(Charts.chart(first, second));
        longPress(mChart, x(2) + 5, y(20));
        assertEquals(1, mLabels.size());
        assertEquals(first, mLabels.get(0).mSeries);
    }

    @Test
    public void floatAllPointsKeepsLabelsInsideWithoutOverlap() {
        // The line's 40 at the top of the plot would put its label half outside; the second column's 30
        // label above the column would overlap it, so it turns to the right of its point.
        chart(new double[]{20, 20, 25}, new double[]{15, 30, 35}, new double[]{28, 40, 12});
        longPress(mChart, x(2) + 20, 150);
        RectF bounds = mChart.getSeriesBounds();
        RectF line = mLabels.get(0).mLabelRect, column = mLabels.get(1).mLabelRect;
        List<Text> texts = overlayTexts();
        float h = texts.get(0).height + 10;
        assertEquals(y(40) + 10, line.top, 0.01f);
        assertEquals(x(2) + 10, line.left, 0.01f);
        assertEquals(x(2.25) + 10, column.left, 0.01f);
        assertEquals(y(30) - h / 2, column.top, 0.01f);
        assertTrue(bounds.contains(line) && bounds.contains(column));
        assertFalse(RectF.intersects(line, column));
        assertText(texts.get(0), "40", line.centerX() + 3, line.centerY());
        assertText(texts.get(1), "30", column.centerX() + 3, column.centerY());
    }

    @Test
    public void axisWithTrackballInfoShowsTheXValue() {
        chart();
        mChart.getPrimaryAxis().setShowTrackballInfo(true);
        longPress(mChart, x(2) - 20, 150);
        Bitmap bitmap = draw(mChart);
        Text text = overlayTexts().get(0);
        // White on black, centred on the line, between the plot and the chart's bottom edge.
        assertEquals("2", text.text);
        assertEquals(Color.WHITE, text.color);
        assertEquals(x(2), text.cx, 0.5f);
        assertTrue(text.cy - text.height / 2 - 3 >= mChart.getSeriesBounds().bottom);
        assertTrue(text.cy + text.height / 2 + 3 <= H + 1);
        assertEquals(Color.BLACK, bitmap.getPixel((int) (text.left + text.width + 2), (int) text.cy));
    }

    @Test
    public void axisLabelAlignmentPutsTheLabelBesideThePosition() {
        chart();
        mChart.getPrimaryAxis().setShowTrackballInfo(true);
        mChart.getPrimaryAxis().getTrackballLabelStyle().setLabelAlignment(ChartLabelAlignment.Near);
        mChart.getSecondaryAxis().setShowTrackballInfo(true);
        mChart.getSecondaryAxis().getTrackballLabelStyle().setLabelAlignment(ChartLabelAlignment.Far);
        longPress(mChart, x(2) - 20, 150);
        List<Text> texts = overlayTexts();
        // Near: the label ends at the line; Far on the vertical axis: it starts at the last point's y.
        Text bottom = texts.get(0), left = texts.get(1);
        assertEquals(x(2) - (bottom.width + 6) / 2, bottom.cx, 0.5f);
        assertEquals(y(22) + (left.height + 6) / 2, left.cy, 0.5f);
    }

    @Test
    public void rangeLabelsShareAGroupedBox() {
        RangeColumnSeries range = new RangeColumnSeries();
        List<ChartDataPoint> points = new ArrayList<>();
        points.add(new ChartDataPoint(1, 30, 10));
        points.add(new ChartDataPoint(2, 25, 12));
        points.add(new ChartDataPoint(3, 35, 20));
        range.setDataSource(points);
        track(Charts.chart(range));
        longPress(mChart, x(2), 150);
        Bitmap bitmap = draw(mChart);
        List<Text> texts = overlayTexts();
        // The box stands 10 px above the high value, centred on it, one row per value.
        float row = texts.get(0).height + 20, top = y(25) - 10 - 2 * row;
        float left = x(2) - (Math.max(texts.get(0).width, texts.get(1).width) + 10) / 2;
        assertEquals("High : 25", texts.get(0).text);
        assertEquals("Low : 12", texts.get(1).text);
        for (int i = 0; i < 2; i++) {
            assertEquals(left + 5, texts.get(i).left, 0.01f);
            assertEquals(top + row * i + row / 2 + 5, texts.get(i).baseline, 0.01f);
        }
        assertEquals(BLUE, bitmap.getPixel((int) left + 2, (int) (top + row / 2)));

        CandleSeries candle = new CandleSeries();
        points = new ArrayList<>();
        points.add(new ChartDataPoint(1, 20, 30, 10, 25));
        points.add(new ChartDataPoint(2, 25, 32, 15, 18));
        points.add(new ChartDataPoint(3, 18, 28, 12, 26));
        candle.setDataSource(points);
        mTrackball = new ChartTrackballBehavior();
        track(Charts.chart(candle));
        longPress(mChart, x(2), 150);
        texts = overlayTexts();
        // Above the high value the box would leave the plot, so it stands 10 px right of the body.
        String[] values = {"High : 32", "Low : 15", "Open : 25", "Close : 18"};
        for (int i = 0; i < 4; i++) {
            assertEquals(values[i], texts.get(i).text);
            assertEquals(x(2 + candle.sbsInfo.mEnd) + 15, texts.get(i).left, 0.01f);
            assertEquals(row, texts.get(i).baseline - (i > 0 ? texts.get(i - 1).baseline : texts.get(i).baseline - row), 0.01f);
        }
    }

    @Test
    public void longPressOutsideThePlotShowsNothingAndPointsOnItsEdgeKeepTheOtherLabels() {
        chart();
        longPress(mChart, x(2), mChart.getSeriesBounds().bottom + 10);
        Bitmap overlay = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        assertTrue(overlayTexts(overlay).isEmpty());
        assertEquals(W * H, count(overlay, Color.TRANSPARENT, 0, 0, W, H));
        assertEquals(0, mListenerCalls);

        // The first line's 0 lies on the plot's bottom edge; the second line's point still gets its label.
        FastLineSeries first = new FastLineSeries();
        first.setDataSource(xy(1, 10, 2, 0, 3, 10));
        FastLineSeries second = new FastLineSeries();
        second.setDataSource(xy(1, 20, 2, 15, 3, 20));
        mTrackball = new ChartTrackballBehavior();
        track(Charts.chart(first, second));
        longPress(mChart, x(2), 150);
        assertEquals(2, mLabels.size());
    }

    @Test
    public void redrawDrawsTheSameLabels() {
        chart();
        longPress(mChart, x(2) - 20, 150);
        assertTrue(draw(mChart).sameAs(draw(mChart)));
    }
}
