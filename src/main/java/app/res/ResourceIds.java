/*
 * Holds int resource identifiers as public static final fields, with no methods and no state. The
 * class is final, and the fields are static, so they are read through the class name. Each value
 * is a compile-time constant, so a class that reads one gets the number copied in when that class
 * is compiled, and a changed value reaches it only after it is recompiled. Names are declared in
 * ASCII order and their values rise strictly in the same order, so no two names share a value.
 */
package app.res;

/**
 * Resource IDs.
 */
public final class ResourceIds
{
	/**
	 * From here through background_material_light the values form one unbroken run, each exactly
	 * one above the last.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131099788;
	public static final int abc_background_cache_hint_selector_material_light = 2131099789;
	public static final int abc_btn_colored_borderless_text_material = 2131099790;
	public static final int abc_btn_colored_text_material = 2131099791;
	public static final int abc_color_highlight_material = 2131099792;
	public static final int abc_hint_foreground_material_dark = 2131099793;
	public static final int abc_hint_foreground_material_light = 2131099794;
	public static final int abc_input_method_navigation_guard = 2131099795;
	public static final int abc_primary_text_disable_only_material_dark = 2131099796;
	public static final int abc_primary_text_disable_only_material_light = 2131099797;
	public static final int abc_primary_text_material_dark = 2131099798;
	public static final int abc_primary_text_material_light = 2131099799;
	public static final int abc_search_url_text = 2131099800;
	public static final int abc_search_url_text_normal = 2131099801;
	public static final int abc_search_url_text_pressed = 2131099802;
	public static final int abc_search_url_text_selected = 2131099803;
	public static final int abc_secondary_text_material_dark = 2131099804;
	public static final int abc_secondary_text_material_light = 2131099805;
	public static final int abc_tint_btn_checkable = 2131099806;
	public static final int abc_tint_default = 2131099807;
	public static final int abc_tint_edittext = 2131099808;
	public static final int abc_tint_seek_thumb = 2131099809;
	public static final int abc_tint_spinner = 2131099810;
	public static final int abc_tint_switch_track = 2131099811;
	public static final int accent_material_dark = 2131099812;
	public static final int accent_material_light = 2131099813;
	public static final int alert = 2131099814;
	public static final int background_dishes = 2131099815;
	public static final int background_extra_mainlist = 2131099816;
	public static final int background_floating_material_dark = 2131099817;
	public static final int background_floating_material_light = 2131099818;
	public static final int background_material_dark = 2131099819;
	public static final int background_material_light = 2131099820;
	/**
	 * First gap: background_shops is two above background_material_light, so one ID cannot be
	 * reached from another by a fixed offset.
	 */
	public static final int background_shops = 2131099822;
	public static final int blue_shop_stoke = 2131099823;
	public static final int bright_foreground_disabled_material_dark = 2131099824;
	public static final int bright_foreground_disabled_material_light = 2131099825;
	public static final int bright_foreground_inverse_material_dark = 2131099826;
	public static final int bright_foreground_inverse_material_light = 2131099827;
	public static final int bright_foreground_material_dark = 2131099828;
	public static final int bright_foreground_material_light = 2131099829;
	/**
	 * Another gap: button_material_dark is 9 above bright_foreground_material_light.
	 */
	public static final int button_material_dark = 2131099838;
	public static final int button_material_light = 2131099839;
	/**
	 * As compile-time constants these can serve as switch case labels, where Java rejects two
	 * labels with the same value.
	 */
	public static final int colorAccent = 2131099844;
	public static final int colorPrimary = 2131099845;
	public static final int colorPrimaryDark = 2131099846;
	/**
	 * camelCase and snake_case names are mixed, but order is still by character, so
	 * colorPrimaryDarkTrans precedes colorPrimaryTrans because 'D' comes before 'T'.
	 */
	public static final int colorPrimaryDarkTrans = 2131099847;
	public static final int colorPrimaryTrans = 2131099848;
	/**
	 * The common_google_signin_btn_ names take eleven consecutive values, ending with the tint
	 * entry.
	 */
	public static final int common_google_signin_btn_text_dark = 2131099856;
	public static final int common_google_signin_btn_text_dark_default = 2131099857;
	public static final int common_google_signin_btn_text_dark_disabled = 2131099858;
	public static final int common_google_signin_btn_text_dark_focused = 2131099859;
	public static final int common_google_signin_btn_text_dark_pressed = 2131099860;
	public static final int common_google_signin_btn_text_light = 2131099861;
	public static final int common_google_signin_btn_text_light_default = 2131099862;
	public static final int common_google_signin_btn_text_light_disabled = 2131099863;
	public static final int common_google_signin_btn_text_light_focused = 2131099864;
	public static final int common_google_signin_btn_text_light_pressed = 2131099865;
	public static final int common_google_signin_btn_tint = 2131099866;
	/**
	 * dim_foreground_disabled_material_dark is 17 above common_google_signin_btn_tint.
	 */
	public static final int dim_foreground_disabled_material_dark = 2131099883;
	public static final int dim_foreground_disabled_material_light = 2131099884;
	public static final int dim_foreground_material_dark = 2131099885;
	public static final int dim_foreground_material_light = 2131099886;
	public static final int disabled_button = 2131099888;
	public static final int divider_list_color = 2131099889;
	public static final int edittext_hint_color = 2131099890;
	public static final int edittext_text_color = 2131099891;
	public static final int error_color_material_dark = 2131099892;
	public static final int error_color_material_light = 2131099893;
	public static final int extra_divider_color = 2131099894;
	public static final int extra_notif_background_row = 2131099895;
	public static final int extra_notif_divider = 2131099896;
	public static final int extra_notif_row_text = 2131099897;
	public static final int extra_notif_title_blue = 2131099898;
	/**
	 * filterDarkTrans is 3 above extra_notif_title_blue, and flight_canceled is a further 15 above
	 * it.
	 */
	public static final int filterDarkTrans = 2131099901;
	/**
	 * The flight_ entries follow plain name order, like every other entry here, and not any order
	 * of meaning.
	 */
	public static final int flight_canceled = 2131099916;
	public static final int flight_delayed = 2131099917;
	public static final int flight_ok = 2131099918;
	public static final int flight_text_default_color = 2131099919;
	public static final int flight_text_selected_color = 2131099920;
	public static final int foreground_material_dark = 2131099921;
	public static final int foreground_material_light = 2131099922;
	public static final int grays_500 = 2131099923;
	public static final int green_shops = 2131099924;
	/**
	 * Largest step in the table: grey_light is 257 above green_shops, and grey_text_color is
	 * another 20 above it.
	 */
	public static final int grey_light = 2131100181;
	public static final int grey_text_color = 2131100201;
	public static final int grey_text_desc = 2131100202;
	public static final int highlighted_text_material_dark = 2131100205;
	public static final int highlighted_text_material_light = 2131100206;
	public static final int holo_blue_bright = 2131100207;
	public static final int holo_green_light = 2131100208;
	public static final int holo_orange_light = 2131100209;
	public static final int holo_red_light = 2131100210;
	public static final int list_choice_pressed_bg_light = 2131100211;
	public static final int material_blue_grey_800 = 2131100212;
	public static final int material_blue_grey_900 = 2131100213;
	public static final int material_blue_grey_950 = 2131100214;
	public static final int material_deep_teal_200 = 2131100215;
	public static final int material_deep_teal_500 = 2131100216;
	public static final int material_grey_100 = 2131100217;
	public static final int material_grey_300 = 2131100218;
	/**
	 * material_grey_50 sits between _300 and _600 because names compare character by character and
	 * '5' falls between '3' and '6'.
	 */
	public static final int material_grey_50 = 2131100219;
	public static final int material_grey_600 = 2131100220;
	public static final int material_grey_800 = 2131100221;
	public static final int material_grey_850 = 2131100222;
	public static final int material_grey_900 = 2131100223;
	/**
	 * The ten mb_ entries take consecutive values, continuing straight on from the material_ run
	 * above.
	 */
	public static final int mb_blue = 2131100224;
	public static final int mb_blue_dark = 2131100225;
	public static final int mb_gray = 2131100226;
	public static final int mb_green = 2131100227;
	public static final int mb_green_dark = 2131100228;
	public static final int mb_purple = 2131100229;
	public static final int mb_purple_dark = 2131100230;
	public static final int mb_red = 2131100231;
	public static final int mb_red_dark = 2131100232;
	public static final int mb_white = 2131100233;
	/**
	 * no_network_gray precedes the notification_ entries because '_' sorts before 't'. It is 34
	 * above mb_white and starts a run that stays unbroken through ripple_material_light.
	 */
	public static final int no_network_gray = 2131100267;
	public static final int notification_action_color_filter = 2131100268;
	public static final int notification_icon_bg_color = 2131100269;
	public static final int notification_material_background_media_default_color = 2131100270;
	public static final int orange = 2131100271;
	/**
	 * The ten parking_ entries sit inside that run, one value apart each.
	 */
	public static final int parking_button_blue = 2131100272;
	public static final int parking_default = 2131100273;
	public static final int parking_detail_title_bg = 2131100274;
	public static final int parking_green = 2131100275;
	public static final int parking_grey_dark = 2131100276;
	public static final int parking_grey_default = 2131100277;
	public static final int parking_orange = 2131100278;
	public static final int parking_red = 2131100279;
	public static final int parking_txt_white = 2131100280;
	public static final int parking_yellow = 2131100281;
	public static final int primary_dark_material_dark = 2131100282;
	public static final int primary_dark_material_light = 2131100283;
	public static final int primary_material_dark = 2131100284;
	public static final int primary_material_light = 2131100285;
	public static final int primary_text_default_material_dark = 2131100286;
	public static final int primary_text_default_material_light = 2131100287;
	public static final int primary_text_disabled_material_dark = 2131100288;
	public static final int primary_text_disabled_material_light = 2131100289;
	public static final int rating_bg_color = 2131100290;
	public static final int rating_text_color = 2131100291;
	public static final int research_color = 2131100292;
	public static final int ripple_material_dark = 2131100293;
	public static final int ripple_material_light = 2131100294;
	/**
	 * One value is skipped between ripple_material_light and this entry.
	 */
	public static final int secondary_text_default_material_dark = 2131100296;
	public static final int secondary_text_default_material_light = 2131100297;
	public static final int secondary_text_disabled_material_dark = 2131100298;
	public static final int secondary_text_disabled_material_light = 2131100299;
	public static final int switch_thumb_disabled_material_dark = 2131100300;
	public static final int switch_thumb_disabled_material_light = 2131100301;
	public static final int switch_thumb_material_dark = 2131100302;
	public static final int switch_thumb_material_light = 2131100303;
	public static final int switch_thumb_normal_material_dark = 2131100304;
	public static final int switch_thumb_normal_material_light = 2131100305;
	public static final int tab_unselected = 2131100306;
	/**
	 * text_extra_info is 6 above tab_unselected, and the run from here is unbroken through
	 * translucent_scrim_top_center.
	 */
	public static final int text_extra_info = 2131100312;
	public static final int toolbar_title = 2131100313;
	public static final int tooltip_background_dark = 2131100314;
	public static final int tooltip_background_light = 2131100315;
	public static final int translucent_background_dark = 2131100316;
	public static final int translucent_background_light = 2131100317;
	public static final int translucent_background_wifi = 2131100318;
	public static final int translucent_scrim_bottom = 2131100319;
	public static final int translucent_scrim_bottom_center = 2131100320;
	public static final int translucent_scrim_top = 2131100321;
	public static final int translucent_scrim_top_center = 2131100322;
	/**
	 * Last and highest value, 68 above translucent_scrim_top_center.
	 */
	public static final int white_trans = 2131100390;

}
