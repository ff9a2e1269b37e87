package com.evdevex.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartPyramidMode;
import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Pie, doughnut, funnel and pyramid charts of the values 10, 20, 30 and 40 on a 400 x 300 chart. The pie has a
 * radius of 0.8 x 300 / 2 = 120 around (200, 150); its slices sweep 36, 72, 108 and 144 degrees, so their middle
 * angles are 18, 72, 162 and 288.
 */
@RunWith(RobolectricTestRunner.class)
public class AccumulationChartTest {
    // The first four Metro palette colours, one per point.
    private static final int[] PALETTE = {0xFF1BA1E2, 0xFFA05000, 0xFF339933, 0xFFA2C139};
    private static final double[] MIDDLES = {18, 72, 162, 288};
    private static final String[] TEXTS = {"10", "20", "30", "40"};

    private static <T extends AccumulationSeries> T withData(T series) {
        series.setDataSource(Charts.xy(0, 10, 1, 20, 2, 30, 3, 40));
        return series;
    }

    // The pixel at radius r and angle deg (clockwise from 3 o'clock) around (cx, cy).
    private static int at(Bitmap bitmap, double cx, double cy, double r, double deg) {
        double rad = Math.toRadians(deg);
        return bitmap.getPixel((int) (cx + r * Math.cos(rad)), (int) (cy + r * Math.sin(rad)));
    }

    private static RectF bounds(ChartSegment segment) {
        RectF rect = new RectF();
        ((TriangularSegment) segment).path.computeBounds(rect, true);
        return rect;
    }

    private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
        assertEquals(rect.toString(), left, rect.left, 0.05);
        assertEquals(rect.toString(), top, rect.top, 0.05);
        assertEquals(rect.toString(), right, rect.right, 0.05);
        assertEquals(rect.toString(), bottom, rect.bottom, 0.05);
    }

    // Draws the chart and returns each data label's box (the rect drawn just before its text) by its text.
    private static Map<String, RectF> labels(SfChart chart) {
        Charts.layout(chart);
        Map<String, RectF> labels = new HashMap<>();
        RectF[] last = new RectF[1];
        chart.draw(new Canvas(Bitmap.createBitmap(Charts.W, Charts.H, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                last[0] = new RectF(rect);
                super.drawRect(rect, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.put(text, last[0]);
                super.drawText(text, x, y, paint);
            }
        });
        return labels;
    }

    @Test
    public void pieSlicesShareTheAngleInPaletteColoursAndMakeAHalfPieFrom90To270() {
        PieSeries pie = withData(new PieSeries());
        SfChart chart = Charts.chart(pie);
        Bitmap bitmap = Charts.draw(chart);
        double start = 0;
        double[] sweeps = {36, 72, 108, 144};
        for (int i = 0; i < 4; i++) {
            PieSegment segment = (PieSegment) pie.mChartSegments.get(i);
            assertEquals(start, segment.getStartAngle(), 0.001);
            assertEquals(sweeps[i], segment.getEndAngle(), 0.001);
            assertEquals(PALETTE[i], at(bitmap, 200, 150, 100, start + 2));
            assertEquals(PALETTE[i], at(bitmap, 200, 150, 100, start + sweeps[i] - 2));
            assertEquals(0, at(bitmap, 200, 150, 124, start + sweeps[i] / 2));
            start += sweeps[i];
        }

        // Half the angle, half the sweeps, from the bottom through the left to the top; the half is moved right
        // to sit in the middle: centre (260, 150), so it spans x 140 to 260.
        pie.setStartAngle(90);
        pie.setEndAngle(270);
        bitmap = Charts.draw(chart);
        start = 90;
        for (int i = 0; i < 4; i++) {
            PieSegment segment = (PieSegment) pie.mChartSegments.get(i);
            assertEquals(start, segment.getStartAngle(), 0.001);
            assertEquals(sweeps[i] / 2, segment.getEndAngle(), 0.001);
            assertEquals(PALETTE[i], at(bitmap, 260, 150, 100, start + sweeps[i] / 4));
            start += sweeps[i] / 2;
        }
        assertEquals(138 * 300, Charts.count(bitmap, 0, 0, 0, 138, 300));
        assertEquals(138 * 300, Charts.count(bitmap, 0, 262, 0, 400, 300));
    }

    @Test
    public void explodeIndexMovesThatSliceOutByTheExplodeRadius() {
        PieSeries pie = withData(new PieSeries());
        pie.setExplodeIndex(2);
        Bitmap bitmap = Charts.draw(Charts.chart(pie));
        // 15 px along the middle angle 162: (-14.27, 4.64).
        RectF bounds = ((PieSegment) pie.mChartSegments.get(2)).mActualBounds;
        assertRect(80 - 14.266f, 30 + 4.635f, 320 - 14.266f, 270 + 4.635f, bounds);
        assertEquals(PALETTE[2], at(bitmap, 200, 150, 130, 162));
        assertEquals(0, at(bitmap, 200, 150, 8, 162));
        assertEquals(0, at(bitmap, 200, 150, 124, 18));
        assertEquals(PALETTE[3], at(bitmap, 200, 150, 118, 288));
    }

    @Test
    public void labelsSitInsideOnTheEdgeOrOutsideExtended() {
        PieSeries pie = withData(new PieSeries());
        pie.getDataMarker().setShowLabel(true);
        SfChart chart = Charts.chart(pie);
        // Inside: halfway out along the middle angle.
        Map<String, RectF> labels = labels(chart);
        for (int i = 0; i < 4; i++) {
            double rad = Math.toRadians(MIDDLES[i]);
            assertEquals(200 + 60 * Math.cos(rad), labels.get(TEXTS[i]).centerX(), 0.05);
            assertEquals(150 + 60 * Math.sin(rad), labels.get(TEXTS[i]).centerY(), 0.05);
        }

        // Outside with a 20 px connector: 20 px out from the edge, then 10 px sideways away from the pie.
        pie.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
        pie.getDataMarker().getConnectorLineStyle().setConnectorHeight(20);
        labels = labels(chart);
        for (int i = 0; i < 4; i++) {
            double rad = Math.toRadians(MIDDLES[i]);
            assertEquals(200 + 140 * Math.cos(rad) + (i == 2 ? -10 : 10), labels.get(TEXTS[i]).centerX(), 0.05);
            assertEquals(150 + 140 * Math.sin(rad), labels.get(TEXTS[i]).centerY(), 0.05);
        }

        // OutsideExtended: the connector bends radius / 10 = 12 px out, then runs to a label clear of the pie
        // (x 80 to 320) on its side.
        pie.setDataMarkerPosition(CircularSeriesDataMarkerPosition.OutsideExtended);
        labels = labels(chart);
        for (int i = 0; i < 4; i++) {
            RectF label = labels.get(TEXTS[i]);
            assertEquals(150 + 132 * Math.sin(Math.toRadians(MIDDLES[i])), label.centerY(), 0.05);
            assertTrue(label.toString(), i == 2 ? label.right < 80 : label.left > 320);
        }
    }

    @Test
    public void lineConnectorBendsAtItsEndAndBezierCurvesPastIt() {
        // Radius 75; the label 40 at 288 degrees: edge point (223.18, 78.67), 40 px out (235.54, 40.63), label
        // centred 20 px right of that.
        PieSeries pie = withData(new PieSeries());
        pie.setCircularCoefficient(0.5f);
        pie.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
        pie.getDataMarker().setShowLabel(true);
        pie.getDataMarker().getConnectorLineStyle().setConnectorHeight(40);
        pie.getDataMarker().getConnectorLineStyle().setStrokeWidth(4);
        SfChart chart = Charts.chart(pie);
        Bitmap bitmap = Charts.draw(chart);
        assertTrue(Charts.count(bitmap, PALETTE[3], 234, 39, 237, 42) > 0);
        assertEquals(0, Charts.count(bitmap, PALETTE[3], 236, 49, 239, 52));

        // The curve's middle: (edge + 2 x bend + label) / 4 = (237.45, 50.14).
        pie.setConnectorType(ConnectorType.Bezier);
        bitmap = Charts.draw(chart);
        assertEquals(0, Charts.count(bitmap, PALETTE[3], 234, 39, 237, 42));
        assertTrue(Charts.count(bitmap, PALETTE[3], 236, 49, 239, 52) > 0);
    }

    @Test
    public void smartLabelsMoveOverlappingLabelsApart() throws InterruptedException {
        PieSeries pie = withData(new PieSeries());
        pie.getDataMarker().setShowLabel(true);
        pie.getDataMarker().getLabelStyle().setTextSize(36);
        SfChart chart = Charts.chart(pie);
        Map<String, RectF> labels = labels(chart);
        assertTrue(RectF.intersects(labels.get("10"), labels.get("20")));

        pie.setSmartLabelsEnabled(true);
        labels = labels(chart);
        for (int i = 0; i < 4; i++) {
            RectF label = labels.get(TEXTS[i]);
            assertTrue(label.toString(), new RectF(0, 0, 400, 300).contains(label));
            for (int j = i + 1; j < 4; j++) {
                assertFalse(TEXTS[i] + " " + TEXTS[j], RectF.intersects(label, labels.get(TEXTS[j])));
            }
        }

        // Twelve labels too big to all find a free spot: each search stops after one turn, inside and outside,
        // and every label is drawn.
        double[] xy = new double[24];
        for (int i = 0; i < 12; i++) {
            xy[2 * i] = i;
            xy[2 * i + 1] = 10 + i;
        }
        pie.setDataSource(Charts.xy(xy));
        pie.getDataMarker().getLabelStyle().setTextSize(80);
        int[] drawn = new int[2];
        // Drawn on another thread so that an endless search fails the test instead of hanging it.
        Thread drawing = new Thread(() -> {
            drawn[0] = labels(chart).size();
            pie.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
            drawn[1] = labels(chart).size();
        });
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(30000);
        assertArrayEquals(new int[]{12, 12}, drawn);
    }

    @Test
    public void doughnutDrawsTheSlicesAsRingsAroundAHole() {
        DoughnutSeries doughnut = withData(new DoughnutSeries());
        doughnut.setDoughnutCoefficient(0.4f);
        Bitmap bitmap = Charts.draw(Charts.chart(doughnut));
        // A hole of 0.4 x 120 = 48.
        assertEquals(48, ((DoughnutSegment) doughnut.mChartSegments.get(0)).innerRadius, 0.001);
        for (int i = 0; i < 4; i++) {
            assertEquals(0, at(bitmap, 200, 150, 44, MIDDLES[i]));
            assertEquals(PALETTE[i], at(bitmap, 200, 150, 52, MIDDLES[i]));
            assertEquals(PALETTE[i], at(bitmap, 200, 150, 115, MIDDLES[i]));
            assertEquals(0, at(bitmap, 200, 150, 124, MIDDLES[i]));
        }
    }

    @Test
    public void funnelStacksTheSlicesWidestFirstWithGapsAndANeckOfTheMinimumWidth() {
        // The last point (40) on top, 0.4 of the height; the width shrinks by the height down to the 40 px neck.
        FunnelSeries funnel = withData(new FunnelSeries());
        SfChart chart = Charts.chart(funnel);
        Bitmap bitmap = Charts.draw(chart);
        assertRect(0, 0, 400, 120, bounds(funnel.mChartSegments.get(3)));
        assertRect(80, 120, 320, 210, bounds(funnel.mChartSegments.get(2)));
        assertRect(140, 210, 260, 270, bounds(funnel.mChartSegments.get(1)));
        assertRect(180, 270, 220, 300, bounds(funnel.mChartSegments.get(0)));
        assertEquals(PALETTE[3], bitmap.getPixel(100, 60));
        assertEquals(PALETTE[2], bitmap.getPixel(120, 165));
        assertEquals(PALETTE[1], bitmap.getPixel(170, 240));
        assertEquals(PALETTE[0], bitmap.getPixel(185, 285));

        // Gap ratio 0.2: the slices fill 0.8 of the height, three gaps of 0.2 / 3 the rest.
        funnel.setGapRatio(0.2f);
        funnel.setMinWidth(100);
        bitmap = Charts.draw(chart);
        assertRect(0, 0, 400, 96, bounds(funnel.mChartSegments.get(3)));
        assertRect(77.333f, 116, 322.667f, 188, bounds(funnel.mChartSegments.get(2)));
        assertEquals(0, bitmap.getPixel(150, 106));
        // The neck: 100 px wide below y 0.75 x 300.
        assertRect(138.667f, 208, 261.333f, 256, bounds(funnel.mChartSegments.get(1)));
        assertRect(150, 276, 250, 300, bounds(funnel.mChartSegments.get(0)));
        assertEquals(PALETTE[0], bitmap.getPixel(152, 290));
        assertEquals(0, bitmap.getPixel(147, 290));
    }

    @Test
    public void pyramidBandsTakeTheirShareOfTheHeightOrTheAreaAndOneExplodes() {
        // Linear: heights 0.1, 0.2, 0.3 and 0.4 of 300 from the apex down; the width grows with the depth.
        PyramidSeries pyramid = withData(new PyramidSeries());
        SfChart chart = Charts.chart(pyramid);
        Bitmap bitmap = Charts.draw(chart);
        float[] ys = {0, 30, 90, 180, 300};
        for (int i = 0; i < 4; i++) {
            assertRect(200 - ys[i + 1] * 2 / 3, ys[i], 200 + ys[i + 1] * 2 / 3, ys[i + 1], bounds(pyramid.mChartSegments.get(i)));
            assertEquals(PALETTE[i], bitmap.getPixel(205, (int) ys[i + 1] - 3));
        }

        // Surface: a band's area grows with the square of its depth, so the bands end at 300 x the root of the
        // running share: 94.87, 164.32, 232.38 and 300; each takes its share of the 60000 px triangle (less up to
        // 5% of anti-aliased edge pixels).
        pyramid.setPyramidMode(ChartPyramidMode.Surface);
        bitmap = Charts.draw(chart);
        ys = new float[]{0, 94.868f, 164.317f, 232.379f, 300};
        for (int i = 0; i < 4; i++) {
            assertRect(200 - ys[i + 1] * 2 / 3, ys[i], 200 + ys[i + 1] * 2 / 3, ys[i + 1], bounds(pyramid.mChartSegments.get(i)));
            assertEquals(60000 * (i + 1) / 10f, Charts.count(bitmap, PALETTE[i], 0, 0, 400, 300), 60000 * (i + 1) / 10f * 0.05);
        }

        // Explode index 1: that band moves the explode offset (40 px) right.
        pyramid.setExplodeIndex(1);
        bitmap = Charts.draw(chart);
        assertRect(200 - 109.545f + 40, 94.868f, 200 + 109.545f + 40, 164.317f, bounds(pyramid.mChartSegments.get(1)));
        assertEquals(0, bitmap.getPixel(145, 130));
        assertEquals(PALETTE[1], bitmap.getPixel(320, 130));
        assertEquals(PALETTE[2], bitmap.getPixel(100, 200));

        // A single point fills the whole surface pyramid.
        pyramid.setExplodeIndex(-1);
        pyramid.setDataSource(Charts.xy(0, 10));
        Charts.layout(chart);
        assertRect(0, 0, 400, 300, bounds(pyramid.mChartSegments.get(0)));
    }

    @Test
    public void animatedPieSlicesGrowToTheirFullAngles() {
        PieSeries pie = withData(new PieSeries());
        pie.setAnimationEnabled(true);
        SfChart chart = Charts.chart(pie);
        Bitmap bitmap = Charts.draw(chart);
        for (int i = 0; i < 4; i++) {
            assertEquals(0, ((PieSegment) pie.mChartSegments.get(i)).getEndAngle(), 0);
            assertEquals(0, Charts.count(bitmap, PALETTE[i], 0, 0, 400, 300));
        }

        Charts.idle(1100);
        bitmap = Charts.draw(chart);
        double start = 0;
        double[] sweeps = {36, 72, 108, 144};
        for (int i = 0; i < 4; i++) {
            PieSegment segment = (PieSegment) pie.mChartSegments.get(i);
            assertEquals(start, segment.getStartAngle(), 0.001);
            assertEquals(sweeps[i], segment.getEndAngle(), 0.001);
            assertEquals(PALETTE[i], at(bitmap, 200, 150, 100, start + sweeps[i] / 2));
            start += sweeps[i];
        }
    }
}
