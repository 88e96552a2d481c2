package pl.selvivia.transmittersLocator;

public final class R {
    public static final class anim {
        public static final int blink = 0x7f040000;
        public static final int fadein = 0x7f040001;
        public static final int fadeout = 0x7f040002;
    }

    public static final class attr {
        public static final int ambientEnabled = 0x7f010015;
        public static final int buttonBarButtonStyle = 0x7f010001;
        public static final int buttonBarStyle = 0x7f010000;
        public static final int buttonSize = 0x7f010016;
        public static final int cameraBearing = 0x7f010006;
        public static final int cameraTargetLat = 0x7f010007;
        public static final int cameraTargetLng = 0x7f010008;
        public static final int cameraTilt = 0x7f010009;
        public static final int cameraZoom = 0x7f01000a;
        public static final int circleCrop = 0x7f010004;
        public static final int colorScheme = 0x7f010017;
        public static final int imageAspectRatio = 0x7f010003;
        public static final int imageAspectRatioAdjust = 0x7f010002;
        public static final int liteMode = 0x7f01000b;
        public static final int mapType = 0x7f010005;
        public static final int scopeUris = 0x7f010018;
        public static final int uiCompass = 0x7f01000c;
        public static final int uiMapToolbar = 0x7f010014;
        public static final int uiRotateGestures = 0x7f01000d;
        public static final int uiScrollGestures = 0x7f01000e;
        public static final int uiTiltGestures = 0x7f01000f;
        public static final int uiZoomControls = 0x7f010010;
        public static final int uiZoomGestures = 0x7f010011;
        public static final int useViewLifecycle = 0x7f010012;
        public static final int zOrderOnTop = 0x7f010013;
    }

    public static final class color {
        public static final int ame_default_cluster_circle_color_extra_large = 0x7f080000;
        public static final int ame_default_cluster_circle_color_large = 0x7f080001;
        public static final int ame_default_cluster_circle_color_medium = 0x7f080002;
        public static final int ame_default_cluster_circle_color_small = 0x7f080003;
        public static final int ame_default_cluster_circle_shadow_color = 0x7f080004;
        public static final int ame_default_cluster_text_color = 0x7f080005;
        public static final int ame_default_cluster_text_shadow_color = 0x7f080006;
        public static final int black_overlay = 0x7f080007;
        public static final int common_action_bar_splitter = 0x7f080008;
        public static final int common_google_signin_btn_text_dark = 0x7f08001a;
        public static final int common_google_signin_btn_text_dark_default = 0x7f080009;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f08000a;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f08000b;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f08000c;
        public static final int common_google_signin_btn_text_light = 0x7f08001b;
        public static final int common_google_signin_btn_text_light_default = 0x7f08000d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f08000e;
        public static final int common_google_signin_btn_text_light_focused = 0x7f08000f;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f080010;
        public static final int common_plus_signin_btn_text_dark = 0x7f08001c;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f080011;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f080012;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f080013;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f080014;
        public static final int common_plus_signin_btn_text_light = 0x7f08001d;
        public static final int common_plus_signin_btn_text_light_default = 0x7f080015;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f080016;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f080017;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f080018;
        public static final int white = 0x7f080019;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int ame_default_cluster_circle_blur_radius = 0x7f060002;
        public static final int ame_default_cluster_circle_shadow_blur_radius = 0x7f060003;
        public static final int ame_default_cluster_circle_shadow_offset_x = 0x7f060004;
        public static final int ame_default_cluster_circle_shadow_offset_y = 0x7f060005;
        public static final int ame_default_cluster_text_padding = 0x7f060006;
        public static final int ame_default_cluster_text_shadow_blur_radius = 0x7f060007;
        public static final int ame_default_cluster_text_shadow_offset_x = 0x7f060008;
        public static final int ame_default_cluster_text_shadow_offset_y = 0x7f060009;
        public static final int ame_default_cluster_text_size = 0x7f06000a;
        public static final int text_size = 0x7f06000b;
    }

    public static final class drawable {
        public static final int an_button_augmentedeye_active = 0x7f020000;
        public static final int an_button_augmentedeye_inactive = 0x7f020001;
        public static final int an_button_help_active = 0x7f020002;
        public static final int an_button_help_inactive = 0x7f020003;
        public static final int an_button_map_active = 0x7f020004;
        public static final int an_button_map_inactive = 0x7f020005;
        public static final int an_icon_signalrepeater_close = 0x7f020006;
        public static final int an_icon_signaltower_close = 0x7f020007;
        public static final int android_splashscreen = 0x7f020008;
        public static final int ar_selector = 0x7f020009;
        public static final int bb = 0x7f02000a;
        public static final int selvivia_logo = 0x7f02000b;
        public static final int cluster = 0x7f02000c;
        public static final int common_full_open_on_phone = 0x7f02000d;
        public static final int common_google_signin_btn_icon_dark = 0x7f02000e;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02000f;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020010;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020011;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020012;
        public static final int common_google_signin_btn_icon_light = 0x7f020013;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020014;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020015;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020016;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020017;
        public static final int common_google_signin_btn_text_dark = 0x7f020018;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020019;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02001a;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02001b;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02001c;
        public static final int common_google_signin_btn_text_light = 0x7f02001d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f02001e;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02001f;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020020;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020021;
        public static final int common_ic_googleplayservices = 0x7f020022;
        public static final int common_plus_signin_btn_icon_dark = 0x7f020023;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020024;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020025;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020026;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020027;
        public static final int common_plus_signin_btn_icon_light = 0x7f020028;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020029;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f02002a;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f02002b;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f02002c;
        public static final int common_plus_signin_btn_text_dark = 0x7f02002d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f02002e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f02002f;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020030;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020031;
        public static final int common_plus_signin_btn_text_light = 0x7f020032;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f020033;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f020034;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f020035;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020036;
        public static final int help = 0x7f020037;
        public static final int help_selector = 0x7f020038;
        public static final int helpscreen = 0x7f020039;
        public static final int ic_launcher = 0x7f02003a;
        public static final int map_selector = 0x7f02003b;
        public static final int repeater = 0x7f02003c;
        public static final int satellite = 0x7f02003d;
        public static final int signaltower = 0x7f02003e;
        public static final int single_tower = 0x7f02003f;
        public static final int splashscreen = 0x7f020040;
        public static final int tower_green = 0x7f020041;
        public static final int tower_red = 0x7f020042;
        public static final int tower_yellow = 0x7f020043;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0a0000;
        public static final int adjust_width = 0x7f0a0001;
        public static final int ar = 0x7f0a000d;
        public static final int auto = 0x7f0a000a;
        public static final int dark = 0x7f0a000b;
        public static final int goToArButton = 0x7f0a000f;
        public static final int goToHelpButton = 0x7f0a000e;
        public static final int goToMapButton = 0x7f0a0010;
        public static final int helpMainContainer = 0x7f0a0011;
        public static final int hybrid = 0x7f0a0003;
        public static final int icon_only = 0x7f0a0007;
        public static final int light = 0x7f0a000c;
        public static final int map = 0x7f0a0013;
        public static final int none = 0x7f0a0002;
        public static final int normal = 0x7f0a0004;
        public static final int satellite = 0x7f0a0005;
        public static final int splashscreen_bg = 0x7f0a0014;
        public static final int standard = 0x7f0a0008;
        public static final int tapToContinue = 0x7f0a0015;
        public static final int terrain = 0x7f0a0006;
        public static final int webView = 0x7f0a0012;
        public static final int wide = 0x7f0a0009;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }

    public static final class layout {
        public static final int ar_menu = 0x7f030000;
        public static final int help_menu = 0x7f030001;
        public static final int map_menu = 0x7f030002;
        public static final int splash = 0x7f030003;
    }

    public static final class string {
        public static final int app_name = 0x7f05001f;
        public static final int arDescription = 0x7f050020;
        public static final int areYouSure = 0x7f050021;
        public static final int bad_data_msg = 0x7f050022;
        public static final int close = 0x7f050023;
        public static final int common_google_play_services_api_unavailable_text = 0x7f050000;
        public static final int common_google_play_services_enable_button = 0x7f050001;
        public static final int common_google_play_services_enable_text = 0x7f050002;
        public static final int common_google_play_services_enable_title = 0x7f050003;
        public static final int common_google_play_services_install_button = 0x7f050004;
        public static final int common_google_play_services_install_text_phone = 0x7f050005;
        public static final int common_google_play_services_install_text_tablet = 0x7f050006;
        public static final int common_google_play_services_install_title = 0x7f050007;
        public static final int common_google_play_services_invalid_account_text = 0x7f050008;
        public static final int common_google_play_services_invalid_account_title = 0x7f050009;
        public static final int common_google_play_services_network_error_text = 0x7f05000a;
        public static final int common_google_play_services_network_error_title = 0x7f05000b;
        public static final int common_google_play_services_notification_ticker = 0x7f05000c;
        public static final int common_google_play_services_resolution_required_text = 0x7f05000d;
        public static final int common_google_play_services_resolution_required_title = 0x7f05000e;
        public static final int common_google_play_services_restricted_profile_text = 0x7f05000f;
        public static final int common_google_play_services_restricted_profile_title = 0x7f050010;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f050011;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f050012;
        public static final int common_google_play_services_unknown_issue = 0x7f050013;
        public static final int common_google_play_services_unsupported_text = 0x7f050014;
        public static final int common_google_play_services_unsupported_title = 0x7f050015;
        public static final int common_google_play_services_update_button = 0x7f050016;
        public static final int common_google_play_services_update_text = 0x7f050017;
        public static final int common_google_play_services_update_title = 0x7f050018;
        public static final int common_google_play_services_updating_text = 0x7f050019;
        public static final int common_google_play_services_updating_title = 0x7f05001a;
        public static final int common_google_play_services_wear_update_text = 0x7f05001b;
        public static final int common_open_on_phone = 0x7f05001c;
        public static final int common_signin_button_text = 0x7f05001d;
        public static final int common_signin_button_text_long = 0x7f05001e;
        public static final int database_error = 0x7f050024;
        public static final int deviceNotSupported = 0x7f050025;
        public static final int error = 0x7f050026;
        public static final int exit_application = 0x7f050027;
        public static final int googleServicesMissing = 0x7f050028;
        public static final int google_maps_key = 0x7f050034;
        public static final int marker_range = 0x7f050029;
        public static final int no = 0x7f05002a;
        public static final int no_ar_available_body = 0x7f05002b;
        public static final int no_gps_body = 0x7f05002c;
        public static final int notice = 0x7f05002d;
        public static final int permistion_error = 0x7f05002e;
        public static final int permistion_msg = 0x7f05002f;
        public static final int permistion_toast_msg = 0x7f050030;
        public static final int rollNotice = 0x7f050031;
        public static final int tap_to_continue = 0x7f050032;
        public static final int yes = 0x7f050033;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070002;
        public static final int AppTheme = 0x7f070003;
        public static final int ButtonBar = 0x7f070004;
        public static final int ButtonBarButton = 0x7f070005;
        public static final int FullscreenActionBarStyle = 0x7f070000;
        public static final int FullscreenTheme = 0x7f070001;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = new int[]{R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = new int[]{R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop, R.attr.uiMapToolbar, R.attr.ambientEnabled};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
