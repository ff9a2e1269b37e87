package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data markers and data-marker labels. Label positions are series-space centres; a label box is
 * its text plus margins of 3 on each side, and the padding between a point and its label is 5.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMarkerTest {
    private static final double[] Y = {10, 25, -5, 15};
    // The first colour of the default palette.
    private static final int BLUE = 0xFF1BA1E2;

    /**
     * Draws a series' data-marker layer and records each label (text, background box and colour) and each
     * connector line (bounds and colour).
     */
    private static final class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<RectF> boxes = new ArrayList<>();
        final List<Integer> fills = new ArrayList<>();
        final List<RectF> connectors = new ArrayList<>();
        final List<Integer> connectorColors = new ArrayList<>();
        private final Paint connectorPaint;
        private RectF box;
        private int fill;

        Recorder(ChartSeries series) {
            super(Bitmap.createBitmap(Charts.W, Charts.H, Bitmap.Config.ARGB_8888));
            connectorPaint = series.getDataMarker().getConnectorLineStyle().getPaint();
            series.mDataMarkerRenderer.getView().draw(this);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            if (paint.getStyle() == Paint.Style.FILL) {
                box = new RectF(rect);
                fill = paint.getColor();
            }
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            boxes.add(box);
            fills.add(fill);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            if (paint == connectorPaint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                connectors.add(bounds);
                connectorColors.add(paint.getColor());
            } else {
                super.drawPath(path, paint);
            }
        }

        void assertLabel(int i, float x, float y) {
            assertEquals("x of label " + i, x, boxes.get(i).centerX(), 0.01f);
            assertEquals("y of label " + i, y, boxes.get(i).centerY(), 0.01f);
        }
    }

    private static ColumnSeries column() {
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(Charts.xy(0, Y[0], 1, Y[1], 2, Y[2], 3, Y[3]));
        series.getDataMarker().setShowLabel(true);
        return series;
    }

    // Label box height (font ascent to descent, plus margins) and width for a text size.
    private static float height(float textSize) {
        Paint.FontMetrics metrics = paint(textSize).getFontMetrics();
        return metrics.descent - metrics.ascent + 6;
    }

    private static float width(String text) {
        return paint(12).measureText(text) + 6;
    }

    private static Paint paint(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint;
    }

    // Series-space pixels of x and y values (vertical and horizontal swap on a transposed series).
    private static float xp(CartesianSeries s, double x) {
        return s.getXAxis().valueToPoint(x);
    }

    private static float yp(CartesianSeries s, double y) {
        return s.getYAxis().valueToPoint(y);
    }

    @Test
    public void columnLabelsAtTopCenterBottomAndAutoInsideThePlot() {
        ColumnSeries s = column();
        SfChart chart = Charts.chart(s);
        float h = height(12);
        for (DataMarkerPosition position : DataMarkerPosition.values()) {
            s.setDataMarkerPosition(position);
            Recorder r = new Recorder(s);
            assertEquals(Arrays.asList("10", "25", "-5", "15"), r.texts);
            for (int i = 0; i < 4; i++) {
                // The marker sits at the value, half of it or 0; the label leaves it away from the base (above a
                // positive column, below a negative one), and at Bottom the other way.
                double at = position == DataMarkerPosition.Top ? Y[i] : position == DataMarkerPosition.Center ? Y[i] / 2 : 0;
                float side = (Y[i] > 0) == (position == DataMarkerPosition.Bottom) ? 1 : -1;
                r.assertLabel(i, xp(s, i), yp(s, at) + side * (h / 2 + 5));
            }
        }

        // Tall labels: 25's would cross the top and -5's the bottom, so Auto moves both into their columns.
        s.setDataMarkerPosition(DataMarkerPosition.Top);
        s.getDataMarker().getLabelStyle().setTextSize(30);
        Recorder r = new Recorder(s);
        float tall = height(30);
        r.assertLabel(1, xp(s, 1), yp(s, 25) + tall / 2 + 5);
        r.assertLabel(2, xp(s, 2), yp(s, -5) - tall / 2 - 5);
        RectF plot = chart.mSeriesClipRect;
        for (RectF box : r.boxes) {
            assertTrue(box + " inside " + plot, plot.contains(box));
        }
    }

    @Test
    public void percentageLabelFormatAndLabelCreatedListener() {
        RangeColumnSeries range = new RangeColumnSeries();
        range.setDataSource(Arrays.asList(new ChartDataPoint(0, 10, 1), new ChartDataPoint(1, 20, 2),
                new ChartDataPoint(2, 30, 5)));
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(Charts.xy(0, 10, 1, 30, 2, 20, 3, 40));
        for (ChartSeries s : new ChartSeries[]{range, column}) {
            s.getDataMarker().setShowLabel(true);
            s.getDataMarker().setLabelContent(LabelContent.Percentage);
        }
        Charts.chart(range, column);

        // Each point draws its high label, then its low label: highs total 60, lows 8.
        double[] shares = {10 / 60.0, 1 / 8.0, 20 / 60.0, 2 / 8.0, 30 / 60.0, 5 / 8.0};
        List<String> texts = new Recorder(range).texts;
        assertEquals(6, texts.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(texts.get(i), shares[i] * 100, Double.parseDouble(texts.get(i)), 1e-9);
        }
        // The column's y values total 100.
        assertEquals(Arrays.asList("10", "30", "20", "40"), new Recorder(column).texts);

        range.getDataMarker().getLabelStyle().setLabelFormat("#.00");
        column.getDataMarker().getLabelStyle().setLabelFormat("#.00");
        assertEquals(Arrays.asList("16.67", "12.50", "33.33", "25.00", "50.00", "62.50"), new Recorder(range).texts);
        assertEquals(Arrays.asList("10.00", "30.00", "20.00", "40.00"), new Recorder(column).texts);

        OnDataMarkerLabelCreatedListener listener = label -> label.setLabel("v" + label.getLabel());
        range.setOnDataMarkerLabelCreatedListener(listener);
        column.setOnDataMarkerLabelCreatedListener(listener);
        assertEquals(Arrays.asList("v16.67", "v12.50", "v33.33", "v25.00", "v50.00", "v62.50"), new Recorder(range).texts);
        assertEquals(Arrays.asList("v10.00", "v30.00", "v20.00", "v40.00"), new Recorder(column).texts);
    }

    @Test
    public void connectorAt45DegreesAndMarkerType() {
        ColumnSeries s = column();
        ChartDataMarker marker = s.getDataMarker();
        marker.getConnectorLineStyle().setConnectorHeight(20);
        marker.getConnectorLineStyle().setConnectorRotationAngle(45);
        marker.setShowMarker(true);
        marker.setMarkerType(DataMarkerType.Diamond);
        marker.setMarkerWidth(10);
        marker.setMarkerHeight(10);
        marker.setUseSeriesPalette(false);
        marker.setMarkerColor(Color.RED);
        SfChart chart = Charts.chart(s);
        Bitmap bitmap = Charts.draw(chart);
        Recorder r = new Recorder(s);

        float leg = (float) (20 * Math.cos(Math.PI / 4));
        float h = height(12);
        RectF b = chart.getSeriesBounds();
        for (int i = 0; i < 4; i++) {
            float x = xp(s, i);
            float y = yp(s, Y[i]);
            // Right and up from a positive top, right and down from a negative one; the style's own black
            // colour, as the series palette is off.
            float endY = Y[i] > 0 ? y - leg : y + leg;
            RectF line = r.connectors.get(i);
            assertEquals(x, line.left, 0.01f);
            assertEquals(x + leg, line.right, 0.01f);
            assertEquals(Math.min(y, endY), line.top, 0.01f);
            assertEquals(Math.max(y, endY), line.bottom, 0.01f);
            assertEquals(Color.BLACK, (int) r.connectorColors.get(i));

            // A red diamond 10 wide: inside it 3 px left of and below the point, not at the corner of its box.
            int cx = (int) (b.left + x);
            int cy = (int) (b.top + y);
            assertEquals(Color.RED, bitmap.getPixel(cx - 3, cy));
            assertEquals(Color.RED, bitmap.getPixel(cx, cy + 3));
            assertNotEquals(Color.RED, bitmap.getPixel(cx - 4, cy + 4));
        }
        // The labels of 10 and 15 sit on the connector's end, with no padding.
        for (int i : new int[]{0, 3}) {
            r.assertLabel(i, xp(s, i) + leg, yp(s, Y[i]) - leg - h / 2);
        }
    }

    @Test
    public void selectedPointColoursItsLabelBackgroundAndConnector() {
        ColumnSeries s = column();
        s.getDataMarker().getConnectorLineStyle().setConnectorHeight(20);
        s.setDataPointSelectionEnabled(true);
        s.setSelectedDataPointIndex(1);
        s.setSelectedDataPointColor(Color.GREEN);
        Charts.chart(s);
        Recorder r = new Recorder(s);
        List<Integer> expected = Arrays.asList(BLUE, Color.GREEN, BLUE, BLUE);
        assertEquals(expected, r.fills);
        assertEquals(expected, r.connectorColors);
    }

    @Test
    public void transposedColumnsAreBarsWithBarLabels() {
        ColumnSeries s = column();
        s.setTransposed(true);
        SfChart chart = Charts.chart(s);
        Bitmap bitmap = Charts.draw(chart);
        RectF b = chart.getSeriesBounds();
        Recorder r = new Recorder(s);
        float zero = yp(s, 0);
        for (int i = 0; i < 4; i++) {
            // The y axis runs across: each bar spans 0 to its value, the x slot i - 0.4 .. i + 0.4 upward.
            ColumnSegment bar = (ColumnSegment) s.getChartSegments().get(i);
            float end = yp(s, Y[i]);
            assertEquals(Math.min(zero, end), bar.getLeft(), 0.01f);
            assertEquals(Math.max(zero, end), bar.getRight(), 0.01f);
            assertEquals(xp(s, i + 0.4), bar.getTop(), 0.01f);
            assertEquals(xp(s, i - 0.4), bar.getBottom(), 0.01f);
            int row = (int) (b.top + xp(s, i));
            assertEquals(BLUE, bitmap.getPixel((int) (b.left + (zero + end) / 2), row));
            assertNotEquals(BLUE, bitmap.getPixel((int) (b.left + Math.min(zero, end)) - 2, row));

            // The label goes right of a positive bar's end (left of a negative one), unless that crosses the
            // plot: 25 ends at the right edge and moves inside its bar, -5 ends at the left edge and moves right.
            float w = width(r.texts.get(i));
            float outward = Y[i] > 0 ? 1 : -1;
            if (i == 1 || i == 2) {
                outward = -outward;
            }
            r.assertLabel(i, end + outward * (w / 2 + 5), xp(s, i));
        }
    }

    @Test
    public void fastLineAndBubbleLabelsInnerOuterAuto() {
        FastLineSeries line = new FastLineSeries();
        line.setDataSource(Charts.xy(0, 10, 1, 25, 2, 5, 3, 15));
        BubbleSeries bubble = new BubbleSeries();
        bubble.setDataSource(Arrays.asList(new ChartDataPoint(0, 10, 1), new ChartDataPoint(1, 20, 2),
                new ChartDataPoint(2, 15, 4)));
        SfChart chart = Charts.chart(line, bubble);
        // Radii 30 + 30 * size / 4 for sizes 1, 2, 4.
        double[][] bubbles = {{0, 10, 37.5}, {1, 20, 45}, {2, 15, 60}};
        double[][] points = {{0, 10}, {1, 25}, {2, 5}, {3, 15}};
        float h = height(12);
        float d = h / 2 + 5;
        for (DataMarkerLabelPosition position : new DataMarkerLabelPosition[]{DataMarkerLabelPosition.Inner,
                DataMarkerLabelPosition.Outer, DataMarkerLabelPosition.Auto}) {
            for (XyDataSeries s : new XyDataSeries[]{line, bubble}) {
                s.getDataMarker().setShowLabel(true);
                s.getDataMarker().getLabelStyle().setLabelPosition(position);
            }
            Recorder r = new Recorder(line);
            for (int i = 0; i < 4; i++) {
                float x = xp(line, points[i][0]);
                float y = yp(line, points[i][1]);
                if (position == DataMarkerLabelPosition.Inner) {
                    r.assertLabel(i, x, y + d);
                } else if (position == DataMarkerLabelPosition.Outer) {
                    r.assertLabel(i, x, y - d);
                } else {
                    // Above, kept inside the plot: x 0 and 3 lie on its edges, 25 on its top (so its label goes below).
                    float w = width(r.texts.get(i));
                    x = i == 0 ? w / 2 : i == 3 ? chart.mSeriesClipRect.width() - w / 2 : x;
                    r.assertLabel(i, x, i == 1 ? y + d : y - d);
                }
            }
            r = new Recorder(bubble);
            for (int i = 0; i < 3; i++) {
                float x = xp(bubble, bubbles[i][0]);
                float y = yp(bubble, bubbles[i][1]);
                float radius = (float) bubbles[i][2];
                if (position == DataMarkerLabelPosition.Inner) {
                    r.assertLabel(i, x, y - radius + d);
                } else if (position == DataMarkerLabelPosition.Outer) {
                    r.assertLabel(i, x, y - radius - d);
                } else {
                    // At the centre, kept with its padding inside the plot: the bubble at x 0 moves right.
                    r.assertLabel(i, i == 0 ? width(r.texts.get(i)) / 2 + 5 : x, y);
                }
            }
        }
    }
}
