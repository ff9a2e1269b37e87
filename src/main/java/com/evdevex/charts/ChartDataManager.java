package com.evdevex.charts;

import java.util.List;

/**
 * Columns of a series' data source: one array per value kind, indexed like the data points. A value a point
 * does not carry is NaN in its column.
 */
class ChartDataManager {
    double[] xValues;
    double[] yValues;
    double[] highValues;
    double[] lowValues;
    double[] openValues;
    double[] closeValues;
    double[] sizeValues;
    int count;
    /**
     * True when any x value is not a Number. Then every x is the point's index, so ("Jan", 5), ("Feb", 8) are
     * plotted at x 0 and 1.
     */
    boolean isIndexed;

    ChartDataManager(List<ChartDataPoint> data) {
        count = data.size();
        xValues = new double[count];
        yValues = new double[count];
        highValues = new double[count];
        lowValues = new double[count];
        openValues = new double[count];
        closeValues = new double[count];
        sizeValues = new double[count];
        for (int i = 0; i < count; i++) {
            ChartDataPoint point = data.get(i);
            point.index = i;
            if (point.xValue instanceof Number) {
                xValues[i] = ((Number) point.xValue).doubleValue();
            } else {
                isIndexed = true;
            }
            yValues[i] = point.yValue == null ? Double.NaN : point.yValue.doubleValue();
            highValues[i] = point.high;
            lowValues[i] = point.low;
            openValues[i] = point.open;
            closeValues[i] = point.close;
            sizeValues[i] = point.size;
        }
        if (isIndexed) {
            for (int i = 0; i < count; i++) {
                xValues[i] = i;
            }
        }
    }

    Number getTotalY() {
        return sum(yValues);
    }

    Number getTotalHigh() {
        return sum(highValues);
    }

    Number getTotalLow() {
        return sum(lowValues);
    }

    Number getTotalOpen() {
        return sum(openValues);
    }

    Number getTotalClose() {
        return sum(closeValues);
    }

    /**
     * NaN values are skipped, so 10, NaN, 30 gives 40.
     */
    private static Double sum(double[] values) {
        double total = 0;
        for (double value : values) {
            if (!Double.isNaN(value)) {
                total += value;
            }
        }
        return total;
    }
}
