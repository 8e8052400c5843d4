package com.syvivia.mobile.android.mtusdk;

public final class R {
    private R() {}
    public static final class color {
        public static int colorAccent=0x7f050030;
        public static int colorPrimary=0x7f050031;
        public static int colorPrimaryDark=0x7f050032;
        private color() {}
    }
    public static final class drawable {
        public static int ic_launcher_background=0x7f070086;
        public static int ic_launcher_foreground=0x7f070087;
        private drawable() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0c0000;
        public static int ic_launcher_round=0x7f0c0001;
        private mipmap() {}
    }
    public static final class string {
        public static int app_name=0x7f0f001c;
        private string() {}
    }
    public static final class style {
        public static int AppTheme=0x7f100008;
        private style() {}
    }
}
