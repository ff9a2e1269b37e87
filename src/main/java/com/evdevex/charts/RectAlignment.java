package com.evdevex.charts;

/**
 * Side of its point on which a trackball label rect lies; the label's pointer is drawn on the
 * opposite edge of the rect, towards the point.
 */
enum RectAlignment {
    Left,
    Right,
    Top,
    Bottom
}
