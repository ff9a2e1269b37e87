package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;

/**
 * The palette from which a series takes its colours, one per segment or per series.
 */
class ChartColorModel {
    // The Metro palette (ARGB), the default and only palette.
    static final int[] METRO_COLORS = {0xFF1BA1E2, 0xFFA05000, 0xFF339933, 0xFFA2C139, 0xFFD80073,
            0xFFF09609, 0xFFE671B8, 0xFFE51400, 0xFF00ABA9, 0xFF9B59B6};

    ChartColorPalette mColorPalette = ChartColorPalette.Metro;

    void setColorPalette(ChartColorPalette palette) {
        if (mColorPalette == palette) {
            return;
        }
        mColorPalette = palette;
    }

    // Colours repeat when the index passes the palette's end: with the 10 Metro colours, index 12
    // gives the third colour.
    int getColorByIndex(int index) {
        return METRO_COLORS[index % METRO_COLORS.length];
    }
}
