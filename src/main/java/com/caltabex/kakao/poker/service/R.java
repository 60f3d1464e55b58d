package com.caltabex.kakao.poker.service;

public final class R {
	public R() {
	}

	public static final class drawable {
		public static final int app_icon = 2130837504;
		public static final int icon = 2130837505;
		public static final int icon_small_noti = 2130837506;
		public static final int icon_small_noti_white = 2130837507;
		public static final int kakao_account_button_background = 2130837508;
		public static final int kakao_account_logo = 2130837509;
		public static final int kakao_cancel_button_background = 2130837510;
		public static final int kakao_close_button = 2130837511;
		public static final int kakao_default_profile_image = 2130837512;
		public static final int kakao_editable_profile = 2130837513;
		public static final int kakao_login_bar = 2130837514;
		public static final int kakao_login_button_background = 2130837515;
		public static final int kakao_login_symbol = 2130837516;
		public static final int kakao_profile_boxbg = 2130837517;
		public static final int kakao_reach_button_back = 2130837518;
		public static final int kakao_reach_button_close = 2130837519;
		public static final int kakao_reach_button_close_round = 2130837520;
		public static final int kakao_reach_button_forward = 2130837521;
		public static final int kakao_reach_button_home = 2130837522;
		public static final int kakao_reach_button_ingame_webview_newbadge = 2130837523;
		public static final int kakao_reach_button_ingame_webview_together = 2130837524;
		public static final int kakao_reach_button_refresh = 2130837525;
		public static final int kakao_reach_button_top = 2130837526;
		public static final int kakaoaccount_icon = 2130837527;
		public static final int kakaostory_icon = 2130837528;
		public static final int kakaotalk_icon = 2130837529;
		public static final int stz_offerwall_close = 2130837530;
		public static final int stz_offerwall_empty = 2130837531;
		public static final int stz_offerwall_left_tab_off = 2130837532;
		public static final int stz_offerwall_left_tab_on = 2130837533;
		public static final int stz_offerwall_right_tab_off = 2130837534;
		public static final int stz_offerwall_right_tab_on = 2130837535;
		public static final int stz_offerwall_title = 2130837536;
		public static final int stz_tab_on_shape = 2130837537;
		public static final int stz_tab_shape = 2130837538;
		public static final int toast_border = 2130837539;
		public static final int toast_default_profile_image = 2130837540;
	}

	public static final class string {
		public static final int app_name = 2131034112;
		public static final int com_kakao_account_cancel = 2131034113;
		public static final int com_kakao_alert_appKey = 2131034114;
		public static final int com_kakao_alert_install_kakaotalk = 2131034115;
		public static final int com_kakao_cancel_button = 2131034116;
		public static final int com_kakao_confirm_logout = 2131034117;
		public static final int com_kakao_confirm_unlink = 2131034118;
		public static final int com_kakao_kakaostory_account = 2131034119;
		public static final int com_kakao_kakaotalk_account = 2131034120;
		public static final int com_kakao_login_button = 2131034121;
		public static final int com_kakao_logout_button = 2131034122;
		public static final int com_kakao_ok_button = 2131034123;
		public static final int com_kakao_other_kakaoaccount = 2131034124;
		public static final int com_kakao_profile_nickname = 2131034127;
		public static final int com_kakao_profile_userId = 2131034125;
		public static final int com_kakao_unlink_button = 2131034126;
		public static final int core_com_kakao_sdk_loading = 2131034128;
		public static final int kakao_app_key = 2131034129;
		public static final int kakao_scheme = 2131034130;
		public static final int kakaotalk_host = 2131034131;
		public static final int stz_offerwall_tab_igaw = 2131034132;
		public static final int stz_offerwall_tab_tnk = 2131034133;
		public static final int stz_offerwall_title = 2131034134;
		public static final int title_activity_offerwall = 2131034135;
	}

	public static final class style {
		public static final int A_StzNotificationBadge = 2131099649;
		public static final int A_StzNotificationText = 2131099650;
		public static final int A_StzNotificationTime = 2131099651;
		public static final int A_StzNotificationTitle = 2131099652;
		public static final int A_StzNotificationTitleSub = 2131099653;
		public static final int TabNormalText = 2131099654;
		public static final int TabSelectedText = 2131099655;
		public static final int UnityThemeSelector = 2131099648;
	}

	public static final class layout {
		public static final int a_stz_notification = 2130903040;
		public static final int activity_offerwall = 2130903041;
		public static final int kakao_internal_login_activity = 2130903042;
		public static final int kakao_login_layout = 2130903043;
		public static final int kakao_reach_ingame_plusfriend_activity = 2130903044;
		public static final int kakao_reach_ingame_webview_activity = 2130903045;
		public static final int kakao_reach_ingame_webview_button = 2130903046;
		public static final int kakao_reach_ingame_webview_layout = 2130903047;
		public static final int offerwall_tnk_adlist = 2130903048;
		public static final int toast = 2130903049;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131361792;
	}

	public static final class id {
		public static final int a_stz_custom_notification = 2131296271;
		public static final int a_stz_notification_badge_text = 2131296276;
		public static final int a_stz_notification_image = 2131296272;
		public static final int a_stz_notification_image2 = 2131296277;
		public static final int a_stz_notification_text = 2131296275;
		public static final int a_stz_notification_time = 2131296274;
		public static final int a_stz_notification_title = 2131296273;
		public static final int btn_tab_left = 2131296256;
		public static final int btn_tab_right = 2131296257;
		public static final int fragment_place = 2131296258;
		public static final int image_toast = 2131296296;
		public static final int kakao_login_activity_progress_bar = 2131296278;
		public static final int kakao_reach_ingame_back = 2131296284;
		public static final int kakao_reach_ingame_close = 2131296281;
		public static final int kakao_reach_ingame_forward = 2131296285;
		public static final int kakao_reach_ingame_home = 2131296283;
		public static final int kakao_reach_ingame_navigation_bar = 2131296282;
		public static final int kakao_reach_ingame_progreesbar = 2131296280;
		public static final int kakao_reach_ingame_refresh = 2131296286;
		public static final int kakao_reach_ingame_top = 2131296287;
		public static final int kakao_reach_ingame_webview = 2131296279;
		public static final int kakao_reach_ingame_webview_button = 2131296291;
		public static final int kakao_reach_ingame_webview_button_container = 2131296290;
		public static final int kakao_reach_ingame_webview_new_badge = 2131296289;
		public static final int kakao_reach_ingame_wevbview_imageview = 2131296288;
		public static final int layout_left = 2131296259;
		public static final int layout_right = 2131296260;
		public static final int no_ad_offerwall = 2131296261;
		public static final int offerwallFrame = 2131296262;
		public static final int offerwall_adlist = 2131296294;
		public static final int offerwall_close = 2131296263;
		public static final int offerwall_close_btn_layout = 2131296264;
		public static final int offerwall_contents_layout = 2131296265;
		public static final int offerwall_tab_layout = 2131296266;
		public static final int offerwall_title = 2131296293;
		public static final int offerwall_title_layout = 2131296267;
		public static final int offerwall_title_text = 2131296268;
		public static final int stz_no_ad_image = 2131296269;
		public static final int stz_separator_bar = 2131296270;
		public static final int text_sender = 2131296297;
		public static final int text_toast = 2131296298;
		public static final int tnk_layout = 2131296292;
		public static final int toast_layout_root = 2131296295;
	}

	public static final class dimen {
		public static final int activity_vertical_margin = 2131230720;
		public static final int com_kakao_padding = 2131230721;
		public static final int com_kakao_profile_property_margin = 2131230722;
		public static final int com_kakao_profile_property_text = 2131230723;
		public static final int kakao_reach_ingame_navigation_bar_button_margin1_landscape = 2131230724;
		public static final int kakao_reach_ingame_navigation_bar_button_margin1_portrait = 2131230725;
		public static final int kakao_reach_ingame_navigation_bar_button_margin2_landscape = 2131230726;
		public static final int kakao_reach_ingame_navigation_bar_button_margin2_portrait = 2131230727;
		public static final int kakao_reach_ingame_navigation_bar_button_width_landscape = 2131230728;
		public static final int kakao_reach_ingame_navigation_bar_button_width_portrait = 2131230729;
		public static final int kakao_reach_ingame_navigation_bar_height = 2131230730;
		public static final int stz_close_btn_right_margin = 2131230731;
		public static final int stz_close_btn_width = 2131230732;
		public static final int stz_close_touch_width = 2131230733;
		public static final int stz_horizontal_padding = 2131230734;
		public static final int stz_items_separation = 2131230735;
		public static final int stz_separator_height = 2131230736;
		public static final int stz_tab_layout_height = 2131230737;
		public static final int stz_title_height = 2131230738;
		public static final int stz_title_layout_height = 2131230739;
		public static final int stz_title_size = 2131230740;
		public static final int stz_title_width = 2131230741;
		public static final int stz_vertical_padding = 2131230742;
	}

	public static final class color {
		public static final int com_kakao_account_button_background = 2131165184;
		public static final int com_kakao_brown = 2131165185;
		public static final int com_kakao_button_background_press = 2131165186;
		public static final int com_kakao_button_text_press = 2131165187;
		public static final int com_kakao_cancel_button_background = 2131165188;
		public static final int stz_bgcolor = 2131165189;
		public static final int stz_line_color = 2131165190;
		public static final int stz_title_text_color = 2131165191;
		public static final int stz_transparent = 2131165192;
		public static final int tabNormal = 2131165193;
		public static final int tabSelect = 2131165194;
		public static final int transparent = 2131165195;
		public static final int white = 2131165196;
	}

	public static final class attr {
	}

	public static final class array {
		public static final int com_kakao_accounts_array = 2130968576;
	}
}
