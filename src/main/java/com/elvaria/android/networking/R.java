package com.elvaria.android.networking;

public final class R {
    public static final class string {
        public static final int custom_grid_fragment_not_compatible = 2131624053;
        public static final int error_no_config_message = 2131624066;
        public static final int error_no_config_title = 2131624067;
        public static final int error_no_connection_message = 2131624068;
        public static final int error_no_connection_title = 2131624069;
        public static final int feed_empty_text = 2131624078;
        public static final int feed_error_loading_content = 2131624079;
        public static final int hour_abbreviation = 2131624093;
        public static final int hour_ago_singular = 2131624094;
        public static final int hours_ago_plural = 2131624095;
        public static final int id_not_gridview = 2131624096;
        public static final int just_now = 2131624097;
        public static final int loading = 2131624098;
        public static final int minute_abbreviation = 2131624100;
        public static final int minute_ago_singular = 2131624101;
        public static final int minutes_ago_plural = 2131624102;
        public static final int need_gridview_id = 2131624103;
        public static final int second_abbreviation = 2131624144;
        public static final int view_not_created = 2131624289;
    }

    public static final class layout {
        public static final int fragment_grid = 2130903098;
    }

    public static final class id {
        public static final int empty = 2131493055;
        public static final int grid = 2131493054;
        public static final int grid_container = 2131493053;
        public static final int progress_container = 2131493052;
    }
}
