package com.evdevex.charts;

public final class R {
    public static final class anim {
        public static final int fadein = 2130771988;
        public static final int fadeout = 2130771989;
        public static final int scale_in = 2130771990;
        public static final int scale_out = 2130771991;
    }

    public static final class id {
        public static final int axisLayout = 2131230754;
        public static final int bottom_labels = 2131230758;
        public static final int chartAreaLayout = 2131230773;
        public static final int chartTitle = 2131230774;
        public static final int content = 2131230781;
        public static final int dataMarkerLayout = 2131230787;
        public static final int gridLineLayout = 2131230814;
        public static final int gridLinesLayout = 2131230815;
        public static final int iconView = 2131230821;
        public static final int label = 2131230829;
        public static final int legendHeader = 2131230834;
        public static final int legendItemsLayout = 2131230835;
        public static final int legendScrollView = 2131230836;
        public static final int legendViewGroup = 2131230837;
        public static final int rootLayout = 2131230923;
        public static final int seriesLayout = 2131230946;
        public static final int stripLinesLayout = 2131230967;
        public static final int thumbLayout = 2131230985;
        public static final int top_labels = 2131230992;
    }

    public static final class layout {
        public static final int chart_layout = 2131427361;
        public static final int chart_legend = 2131427362;
        public static final int chart_legend_item = 2131427363;
        public static final int range_navigator_layout = 2131427416;
    }

    public static final class string {
        public static final int q = 2131492974;
        public static final int quarter = 2131492975;
        public static final int w = 2131492978;
        public static final int week = 2131492979;
    }
}
