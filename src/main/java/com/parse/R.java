package com.parse;

public final class R {

    private R() {

    }

    public static final class attr {

        public static final int font = 0x7f0301cf;

        public static final int fontProviderAuthority = 0x7f0301d1;

        public static final int fontProviderCerts = 0x7f0301d2;

        public static final int fontProviderFetchStrategy = 0x7f0301d3;

        public static final int fontProviderFetchTimeout = 0x7f0301d4;

        public static final int fontProviderPackage = 0x7f0301d5;

        public static final int fontProviderQuery = 0x7f0301d6;

        public static final int fontStyle = 0x7f0301d8;

        public static final int fontWeight = 0x7f0301da;

        private attr() {

        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {

        }
    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f050268;

        public static final int notification_icon_bg_color = 0x7f050269;

        public static final int ripple_material_light = 0x7f050278;

        public static final int secondary_text_default_material_light = 0x7f05027c;

        private color() {

        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f060059;

        public static final int compat_button_inset_vertical_material = 0x7f06005a;

        public static final int compat_button_padding_horizontal_material = 0x7f06005b;

        public static final int compat_button_padding_vertical_material = 0x7f06005c;

        public static final int compat_control_corner_material = 0x7f06005d;

        public static final int notification_action_icon_size = 0x7f06022c;

        public static final int notification_action_text_size = 0x7f06022d;

        public static final int notification_big_circle_margin = 0x7f06022e;

        public static final int notification_content_margin_start = 0x7f06022f;

        public static final int notification_large_icon_height = 0x7f060230;

        public static final int notification_large_icon_width = 0x7f060231;

        public static final int notification_main_column_padding_top = 0x7f060232;

        public static final int notification_media_narrow_margin = 0x7f060233;

        public static final int notification_right_icon_size = 0x7f060234;

        public static final int notification_right_side_padding_top = 0x7f060235;

        public static final int notification_small_icon_background_padding = 0x7f060236;

        public static final int notification_small_icon_size_as_large = 0x7f060237;

        public static final int notification_subtext_size = 0x7f060238;

        public static final int notification_top_pad = 0x7f060239;

        public static final int notification_top_pad_large_text = 0x7f06023a;

        private dimen() {

        }
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f0702e5;

        public static final int notification_bg = 0x7f0702e6;

        public static final int notification_bg_low = 0x7f0702e7;

        public static final int notification_bg_low_normal = 0x7f0702e8;

        public static final int notification_bg_low_pressed = 0x7f0702e9;

        public static final int notification_bg_normal = 0x7f0702ea;

        public static final int notification_bg_normal_pressed = 0x7f0702eb;

        public static final int notification_icon_background = 0x7f0702ec;

        public static final int notification_template_icon_bg = 0x7f0702ed;

        public static final int notification_template_icon_low_bg = 0x7f0702ee;

        public static final int notification_tile_bg = 0x7f0702ef;

        public static final int notify_panel_notification_icon_bg = 0x7f0702f0;

        private drawable() {

        }
    }

    public static final class id {

        public static final int action_container = 0x7f09003a;

        public static final int action_divider = 0x7f09003c;

        public static final int action_image = 0x7f09003d;

        public static final int action_text = 0x7f090043;

        public static final int actions = 0x7f090044;

        public static final int async = 0x7f090059;

        public static final int blocking = 0x7f09006e;

        public static final int chronometer = 0x7f09008c;

        public static final int forever = 0x7f0900f3;

        public static final int icon = 0x7f09010f;

        public static final int icon_group = 0x7f090112;

        public static final int info = 0x7f09011a;

        public static final int italic = 0x7f090125;

        public static final int line1 = 0x7f090134;

        public static final int line3 = 0x7f090135;

        public static final int normal = 0x7f09018f;

        public static final int notification_background = 0x7f090190;

        public static final int notification_main_column = 0x7f090191;

        public static final int notification_main_column_container = 0x7f090192;

        public static final int right_icon = 0x7f0901c9;

        public static final int right_side = 0x7f0901ca;

        public static final int tag_transition_group = 0x7f09022a;

        public static final int text = 0x7f090233;

        public static final int text2 = 0x7f090234;

        public static final int time = 0x7f090245;

        public static final int title = 0x7f090246;

        private id() {

        }
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 0x7f0a003a;

        private integer() {

        }
    }

    public static final class layout {

        public static final int notification_action = 0x7f0c007b;

        public static final int notification_action_tombstone = 0x7f0c007c;

        public static final int notification_template_custom_big = 0x7f0c0083;

        public static final int notification_template_icon_group = 0x7f0c0084;

        public static final int notification_template_part_chronometer = 0x7f0c0088;

        public static final int notification_template_part_time = 0x7f0c0089;

        private layout() {

        }
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 0x7f11029f;

        private string() {

        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f120228;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f120229;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f12022b;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f12022e;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f120230;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f120398;

        public static final int Widget_Compat_NotificationActionText = 0x7f120399;

        private style() {

        }
    }

    public static final class styleable {

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] FontFamily = {0x7f0301d1, 0x7f0301d2, 0x7f0301d3, 0x7f0301d4, 0x7f0301d5,
                0x7f0301d6, 0x7f0301d7};

        public static final int[] FontFamilyFont = {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570,
                0x7f0301cf, 0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f030473};

        private styleable() {

        }
    }
}
