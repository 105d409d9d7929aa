package com.torsatra.sanguo.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int cc2d_game_close_web=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class layout {
        public static final int web_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040003;
        public static final int cc2dx_games_notice_exception=0x7f040001;
        public static final int cc2dx_games_webview_close_web=0x7f040002;
        public static final int cc2dx_games_webview_file_choose=0x7f040000;
    }
}
