package com.evdevex.charts;

/**
 * One item of a series' data source: an x value with a y value, with a y value and a bubble size, with a high and
 * a low value, or with the open, high, low and close values of a financial point. Values that a constructor does
 * not take stay NaN (and yValue null).
 */
public class ChartDataPoint {
    /**
     * Position of the point in its data source, set by ChartDataManager.
     */
    int index;
    /**
     * A Number is plotted as it is; any other value (a String, for example) makes the whole series indexed.
     */
    Object xValue;
    Number yValue;
    double high = Double.NaN;
    double low = Double.NaN;
    double open = Double.NaN;
    double close = Double.NaN;
    double size = Double.NaN;

    /**
     * Creates a point with an x and a y value.
     *
     * @param xValue The x value
     * @param yValue The y value
     */
    public ChartDataPoint(Object xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    /**
     * Creates a point with two values after x: a y value and a bubble size, or a high and a low value. Both
     * readings are kept and each series reads the pair it plots, so (0, 30, 10) is y 30 with size 10 on a bubble
     * series and high 30 with low 10 on a range series.
     *
     * @param xValue The x value
     * @param first  The y value, or the high value
     * @param second The size, or the low value
     */
    public ChartDataPoint(Object xValue, double first, double second) {
        this(xValue, first);
        this.size = second;
        this.high = first;
        this.low = second;
    }

    /**
     * Creates a financial point.
     *
     * @param xValue The x value
     * @param open   The open value
     * @param high   The high value
     * @param low    The low value
     * @param close  The close value
     */
    public ChartDataPoint(Object xValue, double open, double high, double low, double close) {
        this.xValue = xValue;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }
}
