package com.evdevex.charts.utils;

import android.graphics.Path;

/**
 * Adds marker shapes to a path. Each shape is centred on (x, y) and fits a box of width x height;
 * lines are open sub-paths, polygons are closed.
 */
public final class ChartShapeUtils {

    private ChartShapeUtils() {
    }

    /**
     * Adds the two diagonals of the box.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawCross(Path path, float x, float y, float width, float height) {
        float w = width / 2, h = height / 2;
        path.moveTo(x - w, y - h);
        path.lineTo(x + w, y + h);
        path.moveTo(x + w, y - h);
        path.lineTo(x - w, y + h);
    }

    /**
     * Adds a horizontal and a vertical line through the centre.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawPlus(Path path, float x, float y, float width, float height) {
        float w = width / 2, h = height / 2;
        path.moveTo(x - w, y);
        path.lineTo(x + w, y);
        path.moveTo(x, y - h);
        path.lineTo(x, y + h);
    }

    /**
     * Adds a rhombus whose corners are the midpoints of the box edges.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawDiamond(Path path, float x, float y, float width, float height) {
        float w = width / 2, h = height / 2;
        path.moveTo(x, y - h);
        path.lineTo(x + w, y);
        path.lineTo(x, y + h);
        path.lineTo(x - w, y);
        path.close();
    }

    /**
     * Adds a triangle with its apex at the top centre and its base on the bottom edge.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawTriangle(Path path, float x, float y, float width, float height) {
        float w = width / 2, h = height / 2;
        path.moveTo(x, y - h);
        path.lineTo(x + w, y + h);
        path.lineTo(x - w, y + h);
        path.close();
    }

    /**
     * Adds a triangle with its base on the top edge and its apex at the bottom centre.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawInvertedTriangle(Path path, float x, float y, float width, float height) {
        float w = width / 2, h = height / 2;
        path.moveTo(x - w, y - h);
        path.lineTo(x + w, y - h);
        path.lineTo(x, y + h);
        path.close();
    }

    /**
     * Adds a pentagon with one corner at the top centre.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawPentagon(Path path, float x, float y, float width, float height) {
        addPolygon(path, x, y, width, height, 5, -90);
    }

    /**
     * Adds a hexagon with corners at the left and right centre.
     *
     * @param path   The path to add to
     * @param x      The centre x
     * @param y      The centre y
     * @param width  The box width
     * @param height The box height
     */
    public static void drawHexagon(Path path, float x, float y, float width, float height) {
        addPolygon(path, x, y, width, height, 6, 0);
    }

    // Corners lie on the ellipse inscribed in the box, one every 360 / sides degrees from
    // startAngle (degrees, clockwise from the positive x axis). Example: sides 6, startAngle 0 puts
    // the first corner at (x + width / 2, y).
    private static void addPolygon(Path path, float x, float y, float width, float height, int sides, double startAngle) {
        for (int i = 0; i < sides; i++) {
            double angle = Math.toRadians(startAngle + 360.0 * i / sides);
            float px = x + (float) (width / 2 * Math.cos(angle));
            float py = y + (float) (height / 2 * Math.sin(angle));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }
}
