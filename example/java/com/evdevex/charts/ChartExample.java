/*
 * Two point lists feed a column series and a fast line series, both added to one chart, and the
 * chart is measured and laid out before it draws. That layout pass sets the axis ranges, the
 * visible labels and the series bounds, so they are read only afterwards. The bitmap starts
 * transparent, so it is painted white first.
 */
package com.evdevex.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds an SfChart as an app would, with a column series and a fast line over it, lays it out and draws it at
 * 400 x 300 into target/chart-example.png, and prints the series bounds and the axis labels. Run with
 * {@code mvn -q -Pexample test}.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartExample {
    @Test
    public void columnAndFastLineChart() throws Exception {
        List<ChartDataPoint> sales = new ArrayList<>();
        List<ChartDataPoint> trend = new ArrayList<>();
        double[] values = {12, 19, 8, 24, 17, 28};
        for (int i = 0; i < values.length; i++) {
            sales.add(new ChartDataPoint(i, values[i]));
        }
        // i runs from 0 to 100 inclusive, so the loop makes 101 points from x 0 to 5 in steps of
        // 0.05. At x 5 the value is 15 + 6 sin 10 + 10, about 21.7.
        for (int i = 0; i <= 100; i++) {
            double x = i / 20.0;
            trend.add(new ChartDataPoint(x, 15 + 6 * Math.sin(x * 2) + 2 * x));
        }
        ColumnSeries columns = new ColumnSeries();
        columns.setDataSource(sales);
        FastLineSeries line = new FastLineSeries();
        line.setDataSource(trend);

        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.addSeries(columns);
        chart.addSeries(line);
        // EXACTLY fixes the size at 400 x 300 whatever the chart would ask for. Layout at the
        // origin then makes the bounds bitmap pixels.
        chart.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        chart.draw(canvas);
        // The target directory must already exist, or this throws. The try block closes the stream
        // even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/chart-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("series bounds: " + chart.getSeriesBounds().toShortString());
        for (ChartAxis axis : new ChartAxis[]{chart.getPrimaryAxis(), chart.getSecondaryAxis()}) {
            StringBuilder labels = new StringBuilder();
            // mVisibleLabels is filled during layout. It is read directly because this class
            // shares the chart's package.
            for (ChartAxis.ChartAxisLabel label : axis.mVisibleLabels) {
                labels.append(' ').append(label.labelContent);
            }
            System.out.println(axis.mOrientation + " axis labels:" + labels);
        }
        System.out.println("wrote target/chart-example.png");
    }
}
