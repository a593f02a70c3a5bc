package com.solravel.mobile;

public final class R {

    private R() { }

    public static final class color {

        private color() { }

        public static final int ic_launcher_background = 0x7f05005f;
        public static final int splash_accent = 0x7f0502df;
        public static final int splash_accent_soft = 0x7f0502e0;
        public static final int splash_background = 0x7f0502e1;
        public static final int splash_outline = 0x7f0502e2;
        public static final int splash_surface = 0x7f0502e3;
    }

    public static final class drawable {

        private drawable() { }

        public static final int app_icon = 0x7f070077;
        public static final int app_logo = 0x7f070078;
        public static final int ic_launcher_foreground = 0x7f070092;
        public static final int splash_logo_badge = 0x7f0700e2;
        public static final int splash_screen_background = 0x7f0700e3;
    }

    public static final class mipmap {

        private mipmap() { }

        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
    }

    public static final class string {

        private string() { }

        public static final int app_connection_tagline = 0x7f0f001c;
        public static final int app_full_name = 0x7f0f001d;
        public static final int app_name = 0x7f0f001e;
    }

    public static final class style {

        private style() { }

        public static final int Theme_WebAccountMobile = 0x7f10026b;
    }

    public static final class xml {

        private xml() { }

        public static final int backup_rules = 0x7f120000;
        public static final int data_extraction_rules = 0x7f120001;
        public static final int file_paths = 0x7f120002;
        public static final int network_security_config = 0x7f120003;
    }
}
