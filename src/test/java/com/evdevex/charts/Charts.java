package com.evdevex.charts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: builds a chart as an app would, lays it out at 400 x 300, draws it into a bitmap and sends touches.
 */
final class Charts {
    static final int W = 400, H = 300;

    private Charts() {
    }

    /** A chart holding the given series, laid out at W x H. */
    static SfChart chart(ChartSeries... series) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        for (ChartSeries s : series) {
            chart.addSeries(s);
        }
        layout(chart);
        return chart;
    }

    /** Measures and lays the chart out at W x H (again after a property change). */
    static void layout(SfChart chart) {
        chart.measure(MeasureSpec.makeMeasureSpec(W, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(H, MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
    }

    /** Lays the chart out and draws it into a new bitmap. */
    static Bitmap draw(SfChart chart) {
        layout(chart);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Data points from x, y pairs. */
    static List<ChartDataPoint> xy(double... xy) {
        List<ChartDataPoint> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new ChartDataPoint(xy[i], xy[i + 1]));
        }
        return points;
    }

    /** Runs the main looper for the given time (animators, long presses, posted updates). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Dispatches one touch event to the chart. */
    static void touch(SfChart chart, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap: down then up at one place. */
    static void tap(SfChart chart, float x, float y) {
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        touch(chart, MotionEvent.ACTION_UP, x, y);
    }

    /** A long press: down, then the looper runs past the long-press timeout. */
    static void longPress(SfChart chart, float x, float y) {
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        idle(600);
    }

    /** Counts the pixels of one colour in a rectangle of the bitmap. */
    static int count(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = Math.max(0, left); x < Math.min(W, right); x++) {
            for (int y = Math.max(0, top); y < Math.min(H, bottom); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
