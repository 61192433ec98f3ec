package com.raldefen.android.common;

public final class R {
    public static final class attr {
        public static final int activeColor = 2130771971;
        public static final int activeType = 2130771979;
        public static final int centered = 2130771973;
        public static final int clipPadding = 2130772000;
        public static final int customTypeface = 2130771997;
        public static final int fadeOut = 2130771977;
        public static final int fillColor = 2130771974;
        public static final int footerColor = 2130771995;
        public static final int footerLineHeight = 2130771994;
        public static final int footerTriangleHeight = 2130771996;
        public static final int inactiveColor = 2130771972;
        public static final int inactiveType = 2130771978;
        public static final int layoutManager = 2130771983;
        public static final int radius = 2130771976;
        public static final int reverseLayout = 2130771985;
        public static final int selectedBold = 2130771998;
        public static final int selectedColor = 2130771991;
        public static final int selectedSize = 2130771999;
        public static final int sidebuffer = 2130772001;
        public static final int spanCount = 2130771984;
        public static final int stackFromEnd = 2130771986;
        public static final int strokeColor = 2130771975;
        public static final int textColor = 2130771992;
        public static final int textSize = 2130771993;
        public static final int titlePadding = 2130771990;
    }

    public static final class color {
        public static final int iap_background = 2131492881;
        public static final int mmadsdk_inline_video_controls_background = 2131492882;
        public static final int mmadsdk_lightbox_curtain_background = 2131492883;
        public static final int transparent_background = 2131492891;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361821;
        public static final int mmadsdk_ad_button_height = 2131361795;
        public static final int mmadsdk_ad_button_padding_left = 2131361796;
        public static final int mmadsdk_ad_button_width = 2131361797;
        public static final int mmadsdk_control_button_height = 2131361798;
        public static final int mmadsdk_control_button_max_width_height = 2131361826;
        public static final int mmadsdk_control_button_min_width_height = 2131361827;
        public static final int mmadsdk_control_button_width = 2131361799;
        public static final int mmadsdk_lightbox_bottom_margin = 2131361800;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 2131361801;
        public static final int mmadsdk_lightbox_height = 2131361802;
        public static final int mmadsdk_lightbox_minimize_button_height = 2131361803;
        public static final int mmadsdk_lightbox_minimize_button_right_margin = 2131361804;
        public static final int mmadsdk_lightbox_minimize_button_top_margin = 2131361805;
        public static final int mmadsdk_lightbox_minimize_button_width = 2131361806;
        public static final int mmadsdk_lightbox_replay_button_height = 2131361807;
        public static final int mmadsdk_lightbox_replay_button_width = 2131361808;
        public static final int mmadsdk_lightbox_right_margin = 2131361809;
        public static final int mmadsdk_lightbox_top_margin = 2131361810;
        public static final int mmadsdk_lightbox_width = 2131361811;
        public static final int mmadsdk_mraid_resize_close_area_size = 2131361828;
    }

    public static final class drawable {
        public static final int al_szjm_aj6_btn = 2130837552;
        public static final int kg_bg = 2130837870;
        public static final int kg_btn = 2130837871;
        public static final int mmadsdk_close = 2130837910;
        public static final int mmadsdk_expand_collapse = 2130837911;
        public static final int mmadsdk_fullscreen = 2130837912;
        public static final int mmadsdk_inline_video_progress_bar = 2130837913;
        public static final int mmadsdk_lightbox_down = 2130837914;
        public static final int mmadsdk_lightbox_replay = 2130837915;
        public static final int mmadsdk_mute_unmute = 2130837916;
        public static final int mmadsdk_no_sound = 2130837917;
        public static final int mmadsdk_pause = 2130837918;
        public static final int mmadsdk_play = 2130837919;
        public static final int mmadsdk_play_pause = 2130837920;
        public static final int mmadsdk_sound = 2130837921;
        public static final int mmadsdk_unfullscreen = 2130837922;
        public static final int mmadsdk_vast_close = 2130837923;
        public static final int mmadsdk_vast_opacity = 2130837924;
        public static final int mmadsdk_vast_replay = 2130837925;
        public static final int mmadsdk_vast_skip = 2130837926;
        public static final int ny_tmbg = 2130837937;
        public static final int translucent_background = 2130838179;
        public static final int unityads_background_button_pause = 2130838114;
        public static final int unityads_icon_play = 2130838115;
        public static final int unityads_icon_speaker_base = 2130838116;
        public static final int unityads_icon_speaker_triangle = 2130838117;
        public static final int unityads_icon_speaker_waves = 2130838118;
        public static final int zjm_anl = 2130838166;
        public static final int zjm_ant = 2130838167;
    }

    public static final class id {
        public static final int app = 2131558862;
        public static final int between = 2131558863;
        public static final int button1 = 2131558513;
        public static final int button2 = 2131558514;
        public static final int cancel = 2131558642;
        public static final int confirm = 2131558641;
        public static final int dispatch_item_select_product_ckb = 2131558782;
        public static final int dispatch_item_select_product_name = 2131558783;
        public static final int fill = 2131558405;
        public static final int game = 2131558861;
        public static final int inner_content = 2131558511;
        public static final int item_touch_helper_previous_elevation = 2131558400;
        public static final int listview_productlist = 2131558640;
        public static final int mmadsdk_inline_video_mute_unmute_button = 2131558401;
        public static final int mmadsdk_inline_video_play_pause_button = 2131558402;
        public static final int mmadsdk_light_box_video_view = 2131558403;
        public static final int mmadsdk_vast_video_control_buttons = 2131558404;
        public static final int rootview = 2131558509;
        public static final int stroke = 2131558406;
        public static final int text_message = 2131558512;
        public static final int text_title = 2131558510;
        public static final int unityAdsAudioToggleView = 2131558951;
        public static final int unityAdsMuteButtonSpeakerWaves = 2131558941;
        public static final int unityAdsMuteButtonSpeakerX = 2131558942;
        public static final int unityAdsPauseButton = 2131558943;
        public static final int unityAdsVideoBufferingText = 2131558946;
        public static final int unityAdsVideoCountDown = 2131558947;
        public static final int unityAdsVideoSkipText = 2131558945;
        public static final int unityAdsVideoTimeLeftPrefix = 2131558948;
        public static final int unityAdsVideoTimeLeftSuffix = 2131558950;
        public static final int unityAdsVideoTimeLeftText = 2131558949;
        public static final int unityAdsVideoView = 2131558944;
    }

    public static final class layout {
        public static final int dialog_activity = 2130968587;
        public static final int iap_unlock_dialog_activity = 2130968605;
        public static final int product_show = 2130968633;
        public static final int self_verticaltab = 2130968649;
        public static final int unityads_button_audio_toggle = 2130968676;
        public static final int unityads_button_pause = 2130968677;
        public static final int unityads_view_video_paused = 2130968678;
        public static final int unityads_view_video_play = 2130968679;
    }

    public static final class mipmap {
        public static final int ic_ad_choices = 2130903040;
    }

    public static final class string {
        public static final int back = 2131231121;
        public static final int cancel = 2131230888;
        public static final int confirm = 2131230898;
        public static final int download = 2131230918;
        public static final int exit = 2131231137;
        public static final int fotolrps_not_installed_msg = 2131231150;
        public static final int fotolrps_version_not_uptodate = 2131231151;
        public static final int iap_buy = 2131231154;
        public static final int iap_unlock_everything = 2131231155;
        public static final int mmadsdk_app_name = 2131231243;
        public static final int no = 2131231171;
        public static final int prompt = 2131231184;
        public static final int save = 2131231196;
        public static final int unityads_buffering_text = 2131231248;
        public static final int unityads_default_video_length_text = 2131231249;
        public static final int unityads_lib_name = 2131231250;
        public static final int unityads_mute_character = 2131231251;
        public static final int unityads_skip_video_prefix = 2131231252;
        public static final int unityads_skip_video_suffix = 2131231253;
        public static final int unityads_skip_video_text = 2131231254;
        public static final int unityads_tap_to_continue = 2131231255;
        public static final int unityads_video_end_prefix = 2131231256;
        public static final int unityads_video_end_suffix = 2131231257;
        public static final int yes = 2131231229;
    }

    public static final class style {
        public static final int Theme_MMTransparent = 2131427337;
        public static final int Theme_Translucent = 2131427341;
        public static final int common_alert_dialog = 2131427345;
        public static final int iap_dialog = 2131427346;
    }

    public static final class styleable {
        public static final int[] CircleFlowIndicator = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 8;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_fillColor = 3;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_radius = 5;
        public static final int CircleFlowIndicator_strokeColor = 4;
        public static final int[] ProgressBar = {16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072};
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int ProgressBar_android_minHeight = 7;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int[] RecyclerView = {16842948, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] SeekBar = {16843074, 16843075};
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        public static final int[] Theme = {16842803};
        public static final int Theme_android_disabledAlpha = 0;
        public static final int[] TitleFlowIndicator = {2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000};
        public static final int TitleFlowIndicator_clipPadding = 10;
        public static final int TitleFlowIndicator_customTypeface = 7;
        public static final int TitleFlowIndicator_footerColor = 5;
        public static final int TitleFlowIndicator_footerLineHeight = 4;
        public static final int TitleFlowIndicator_footerTriangleHeight = 6;
        public static final int TitleFlowIndicator_selectedBold = 8;
        public static final int TitleFlowIndicator_selectedColor = 1;
        public static final int TitleFlowIndicator_selectedSize = 9;
        public static final int TitleFlowIndicator_textColor = 2;
        public static final int TitleFlowIndicator_textSize = 3;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] ViewFlow = {2130772001};
        public static final int ViewFlow_sidebuffer = 0;
    }
}
