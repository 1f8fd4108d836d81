/*
 * Holds 518 named int constants and nothing else: there is no state, no method and no logic. Each
 * field is a static final int set to a literal, so each one is a compile-time constant whose value
 * javac copies into any class that reads it. Values run from 2131886147 to 2131886716 and rise
 * strictly from each field to the next, which makes every value distinct, though the sequence
 * skips some numbers. A caller uses a field by name and gets back only the number; the class
 * itself holds no text.
 */
package app.res;

/**
 * Final, so no subclass can add or shadow members. Every field is static, so reads go through the
 * class name and no instance is needed. The only constructor is the implicit public one, which
 * builds an object with no fields of its own.
 */
public final class StringRes {
    /**
     * Smallest value in the class. Each later field is larger, so any int below 2131886147 or
     * above 2131886716 equals none of these names, and a search for a name by value can stop after
     * those two comparisons.
     */
    public static final int abc_action_bar_home_description = 2131886147;
    /**
     * As a constant variable, its literal 2131886148 is compiled into each reading class in place
     * of a field access. Changing the number here has no effect on such a class until that class
     * is recompiled too, so edits here and rebuilds of callers must go together.
     */
    public static final int abc_action_bar_up_description = 2131886148;
    public static final int abc_action_menu_overflow_description = 2131886149;
    /**
     * Compile-time constants like this one may serve as case labels in a switch on an int. The
     * labels in one switch must differ, and any mix of these fields meets that rule because no
     * value repeats.
     */
    public static final int abc_action_mode_done = 2131886150;
    public static final int abc_activity_chooser_view_see_all = 2131886151;
    public static final int abc_activitychooserview_choose_application = 2131886152;
    /**
     * The next field is one higher: 2131886153 here and 2131886154 there, so only exact equality
     * tells the two apart, never a range test.
     */
    public static final int abc_capital_off = 2131886153;
    public static final int abc_capital_on = 2131886154;
    /**
     * Opens a run of nine consecutive values, 2131886155 through 2131886163, ending at the sym
     * label. The prepend label below continues the count at 2131886164 with no gap.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886155;
    public static final int abc_menu_ctrl_shortcut_label = 2131886156;
    public static final int abc_menu_delete_shortcut_label = 2131886157;
    public static final int abc_menu_enter_shortcut_label = 2131886158;
    public static final int abc_menu_function_shortcut_label = 2131886159;
    public static final int abc_menu_meta_shortcut_label = 2131886160;
    public static final int abc_menu_shift_shortcut_label = 2131886161;
    public static final int abc_menu_space_shortcut_label = 2131886162;
    public static final int abc_menu_sym_shortcut_label = 2131886163;
    public static final int abc_prepend_shortcut_label = 2131886164;
    /**
     * Part of the unbroken stretch that starts at the first field: from 2131886147 up to app_name
     * at 2131886181 every number is used, 35 fields for 35 values.
     */
    public static final int abc_search_hint = 2131886165;
    public static final int abc_searchview_description_clear = 2131886166;
    public static final int abc_searchview_description_query = 2131886167;
    public static final int abc_searchview_description_search = 2131886168;
    public static final int abc_searchview_description_submit = 2131886169;
    public static final int abc_searchview_description_voice = 2131886170;
    public static final int abc_shareactionprovider_share_with = 2131886171;
    public static final int abc_shareactionprovider_share_with_application = 2131886172;
    public static final int abc_toolbar_collapse_description = 2131886173;
    /**
     * Still inside the gap-free opening stretch: 2131886174 is exactly 27 above the first field's
     * 2131886147, matching its 27 places after it.
     */
    public static final int action_settings = 2131886174;
    public static final int activity_extras_info = 2131886175;
    public static final int activity_extras_info2 = 2131886176;
    public static final int activity_title_contacts = 2131886177;
    public static final int activity_title_shops = 2131886178;
    public static final int add_picture = 2131886179;
    public static final int android_version_needed = 2131886180;
    /**
     * Last value before the first skip. The next field holds 2131886183, so 2131886182 matches no
     * name here, and comparing against it finds nothing.
     */
    public static final int app_name = 2131886181;
    /**
     * Starts thirteen arrival fields on consecutive values 2131886183 to 2131886195. The departure
     * fields then follow directly from 2131886196.
     */
    public static final int assistant_arrival_arrived = 2131886183;
    public static final int assistant_arrival_cancelled = 2131886184;
    public static final int assistant_arrival_carousel = 2131886185;
    public static final int assistant_arrival_custom = 2131886186;
    public static final int assistant_arrival_delayed = 2131886187;
    public static final int assistant_arrival_estimated = 2131886188;
    public static final int assistant_arrival_holding = 2131886189;
    public static final int assistant_arrival_landed = 2131886190;
    public static final int assistant_arrival_left = 2131886191;
    public static final int assistant_arrival_luggage = 2131886192;
    public static final int assistant_arrival_normal = 2131886193;
    public static final int assistant_arrival_tpg = 2131886194;
    public static final int assistant_arrival_welcome = 2131886195;
    /**
     * Nineteen departure fields run from 2131886196 to 2131886214 without a gap, and the
     * see_on_map group continues at 2131886215. The whole assistant_ prefix therefore covers 39
     * consecutive values.
     */
    public static final int assistant_departure_boarding_departed = 2131886196;
    public static final int assistant_departure_boarding_no = 2131886197;
    public static final int assistant_departure_boarding_ok = 2131886198;
    public static final int assistant_departure_cancelled = 2131886199;
    public static final int assistant_departure_checking = 2131886200;
    public static final int assistant_departure_checking_wait = 2131886201;
    public static final int assistant_departure_custom = 2131886202;
    public static final int assistant_departure_delayed = 2131886203;
    public static final int assistant_departure_estimated = 2131886204;
    public static final int assistant_departure_estimated_tomorrow = 2131886205;
    public static final int assistant_departure_gate = 2131886206;
    public static final int assistant_departure_gate_gotogate = 2131886207;
    public static final int assistant_departure_gate_unknown = 2131886208;
    public static final int assistant_departure_goodflight = 2131886209;
    public static final int assistant_departure_nextinfo = 2131886210;
    public static final int assistant_departure_normal = 2131886211;
    public static final int assistant_departure_normal_tomorrow = 2131886212;
    public static final int assistant_departure_security = 2131886213;
    public static final int assistant_departure_tookoff = 2131886214;
    /**
     * Seven see_on_map fields occupy 2131886215 through 2131886221 and close the assistant_ block.
     */
    public static final int assistant_see_on_map_carousel = 2131886215;
    public static final int assistant_see_on_map_counter = 2131886216;
    public static final int assistant_see_on_map_gate = 2131886217;
    public static final int assistant_see_on_map_info = 2131886218;
    public static final int assistant_see_on_map_security = 2131886219;
    public static final int assistant_see_on_map_shops = 2131886220;
    public static final int assistant_see_on_map_tpg = 2131886221;
    /**
     * Value order and name order part here. At 2131886222 this field comes before the auto_ fields
     * by number, yet auto_ sorts ahead of it as text, so sorting these names alphabetically does
     * not sort their values.
     */
    public static final int norberen_webpage = 2131886222;
    /**
     * Four auto_ fields take 2131886223 to 2131886226, each one above the last.
     */
    public static final int auto_desc = 2131886223;
    public static final int auto_fast = 2131886224;
    public static final int auto_normal = 2131886225;
    public static final int auto_slow = 2131886226;
    public static final int back_again_to_quit = 2131886227;
    public static final int boarding_pass_hint_content = 2131886228;
    public static final int boarding_pass_hint_title = 2131886229;
    public static final int boarding_pass_scan_barcode_not_readable = 2131886230;
    public static final int boarding_pass_scan_not_available = 2131886231;
    public static final int boarding_pass_scan_not_found = 2131886232;
    public static final int boarding_pass_scan_wrong_city = 2131886233;
    /**
     * Holds 2131886234, while the next field holds 2131886236, so 2131886235 is skipped.
     */
    public static final int booking = 2131886234;
    public static final int browser = 2131886236;
    public static final int btn_call_shop = 2131886237;
    public static final int btn_location_shop = 2131886238;
    public static final int btn_share_shop = 2131886239;
    public static final int button_connect_wifi = 2131886240;
    public static final int can_request_location_perm = 2131886241;
    public static final int cancel = 2131886242;
    public static final int card_alert_title = 2131886243;
    public static final int card_contitions_title = 2131886244;
    /**
     * Comes after a skip of one: the field above holds 2131886244 and this one 2131886246, so
     * 2131886245 has no name.
     */
    public static final int categories = 2131886246;
    public static final int channel_description = 2131886247;
    public static final int channel_name = 2131886248;
    public static final int channel_notif_name_alert = 2131886249;
    public static final int channel_notif_name_flight = 2131886250;
    public static final int channel_urgent_description = 2131886251;
    public static final int channel_urgent_name = 2131886252;
    /**
     * Two numbers, 2131886253 and 2131886254, separate this field from the one above. Another
     * single skip follows, because the next field holds 2131886257.
     */
    public static final int close = 2131886255;
    /**
     * First of eighteen common_ fields, spanning 2131886257 to 2131886274 with no gap.
     */
    public static final int common_google_play_services_enable_button = 2131886257;
    public static final int common_google_play_services_enable_text = 2131886258;
    public static final int common_google_play_services_enable_title = 2131886259;
    public static final int common_google_play_services_install_button = 2131886260;
    public static final int common_google_play_services_install_text = 2131886261;
    public static final int common_google_play_services_install_title = 2131886262;
    public static final int common_google_play_services_notification_channel_name = 2131886263;
    public static final int common_google_play_services_notification_ticker = 2131886264;
    public static final int common_google_play_services_unknown_issue = 2131886265;
    public static final int common_google_play_services_unsupported_text = 2131886266;
    public static final int common_google_play_services_update_button = 2131886267;
    public static final int common_google_play_services_update_text = 2131886268;
    public static final int common_google_play_services_update_title = 2131886269;
    public static final int common_google_play_services_updating_text = 2131886270;
    public static final int common_google_play_services_wear_update_text = 2131886271;
    public static final int common_open_on_phone = 2131886272;
    public static final int common_signin_button_text = 2131886273;
    public static final int common_signin_button_text_long = 2131886274;
    /**
     * The three confirm_call_action fields use 2131886275, 2131886276 and 2131886277, and their
     * suffixes no, title and yes get values in the same order as they sort as text.
     */
    public static final int confirm_call_action_no = 2131886275;
    public static final int confirm_call_action_title = 2131886276;
    public static final int confirm_call_action_yes = 2131886277;
    public static final int connect_wifi_menu_title = 2131886278;
    public static final int connecting_to_wifi = 2131886279;
    public static final int connecting_to_wifi_desc = 2131886280;
    public static final int connection_to_wifi_with_desc = 2131886281;
    public static final int connection_to_wifi_with_title = 2131886282;
    public static final int contitions_ok = 2131886283;
    /**
     * Preceded by a skip of three. The field above holds 2131886283 and this one 2131886287, which
     * leaves 2131886284 to 2131886286 without a name.
     */
    public static final int csr_text_last_refresh = 2131886287;
    public static final int csr_text_state_complete = 2131886288;
    public static final int csr_text_state_normal = 2131886289;
    public static final int csr_text_state_ready = 2131886290;
    public static final int csr_text_state_refresh = 2131886291;
    public static final int date_nice = 2131886292;
    /**
     * Two values, 2131886293 and 2131886294, lie between date_nice and this field.
     */
    public static final int desc_ar_view = 2131886295;
    public static final int desc_switch_auto = 2131886296;
    public static final int desc_switch_manual = 2131886297;
    public static final int desc_theme_dark = 2131886298;
    public static final int desc_theme_white = 2131886299;
    public static final int dish_of_the_day = 2131886300;
    public static final int empty_flight_list_text = 2131886301;
    public static final int express_text_check = 2131886302;
    /**
     * Twelve extra_avis_ fields run from 2131886303 to 2131886314. The other extra_ fields
     * continue from 2131886315 up to 2131886339 without a break.
     */
    public static final int extra_avis_gplay_txt = 2131886303;
    public static final int extra_avis_mail = 2131886304;
    public static final int extra_avis_message = 2131886305;
    public static final int extra_avis_nom = 2131886306;
    public static final int extra_avis_send = 2131886307;
    public static final int extra_avis_title = 2131886308;
    public static final int extra_avis_title_gplay = 2131886309;
    public static final int extra_avis_toast_already = 2131886310;
    public static final int extra_avis_toast_ko = 2131886311;
    public static final int extra_avis_toast_nonote = 2131886312;
    public static final int extra_avis_toast_ok = 2131886313;
    public static final int extra_avis_txt = 2131886314;
    public static final int extra_conditions_page_mobile = 2131886315;
    public static final int extra_contact_adresse_corres = 2131886316;
    public static final int extra_contact_adresse_geneva_airport = 2131886317;
    public static final int extra_contact_adresse_geo = 2131886318;
    public static final int extra_contact_airline_agent_title = 2131886319;
    public static final int extra_contact_airline_check_internet = 2131886320;
    public static final int extra_contact_airline_check_title = 2131886321;
    public static final int extra_contact_airline_description_title = 2131886322;
    public static final int extra_contact_airline_priority_title = 2131886323;
    public static final int extra_contact_airline_tel_title = 2131886324;
    public static final int extra_contact_airline_web_title = 2131886325;
    public static final int extra_contact_apelle = 2131886326;
    public static final int extra_contact_autorites = 2131886327;
    public static final int extra_contact_call_title = 2131886328;
    public static final int extra_contact_callbutton_InfVols = 2131886329;
    public static final int extra_contact_callbutton_Infirm = 2131886330;
    public static final int extra_contact_callbutton_InfoArr = 2131886331;
    public static final int extra_contact_callbutton_Nurs = 2131886332;
    public static final int extra_contact_callbutton_bureau_migr = 2131886333;
    public static final int extra_contact_callbutton_direction = 2131886334;
    public static final int extra_contact_callbutton_police = 2131886335;
    public static final int extra_contact_central_call = 2131886336;
    public static final int extra_contact_info_call = 2131886337;
    public static final int extra_facebook_button = 2131886338;
    public static final int extra_notif_sound = 2131886339;
    /**
     * Widest skip in the first half of the class. The field above holds 2131886339 and this one
     * 2131886348, so eight values, 2131886340 to 2131886347, have no name.
     */
    public static final int flight_after_boarding = 2131886348;
    public static final int flight_after_info = 2131886349;
    public static final int flight_after_landing = 2131886350;
    public static final int flight_after_takeoff = 2131886351;
    public static final int flight_before_boarding = 2131886352;
    public static final int flight_before_info = 2131886353;
    public static final int flight_before_landing = 2131886354;
    public static final int flight_before_takeoff = 2131886355;
    public static final int flight_carousel = 2131886356;
    public static final int flight_checkin = 2131886357;
    public static final int flight_detail_share = 2131886358;
    /**
     * The two flight_follow_dialog fields sit on adjacent values, 2131886359 and 2131886360,
     * inside an unbroken flight_ run that spans 2131886348 to 2131886394.
     */
    public static final int flight_follow_dialog_checkin = 2131886359;
    public static final int flight_follow_dialog_gate = 2131886360;
    public static final int flight_gate = 2131886361;
    public static final int flight_gate_info = 2131886362;
    public static final int flight_info_soon_available = 2131886363;
    public static final int flight_list_tomorrow = 2131886364;
    public static final int flight_notifications_already_followed = 2131886365;
    public static final int flight_notifications_error = 2131886366;
    public static final int flight_notifications_info = 2131886367;
    public static final int flight_notifications_not_followable = 2131886368;
    public static final int flight_notifications_off_ok = 2131886369;
    public static final int flight_notifications_on = 2131886370;
    public static final int flight_notifications_on_ok = 2131886371;
    public static final int flight_notifications_too_many_flights = 2131886372;
    public static final int flight_share_message = 2131886373;
    /**
     * Fourteen flight_status_ fields hold 2131886374 to 2131886387 in unbroken order, so each
     * status differs from its neighbour by exactly one.
     */
    public static final int flight_status_arrived = 2131886374;
    public static final int flight_status_boarding = 2131886375;
    public static final int flight_status_cancelled = 2131886376;
    public static final int flight_status_delayed = 2131886377;
    public static final int flight_status_departed = 2131886378;
    public static final int flight_status_diverted = 2131886379;
    public static final int flight_status_flying = 2131886380;
    public static final int flight_status_gotogate = 2131886381;
    public static final int flight_status_holding = 2131886382;
    public static final int flight_status_nextinfo = 2131886383;
    public static final int flight_status_ontime = 2131886384;
    public static final int flight_status_ontime_at_public = 2131886385;
    public static final int flight_status_ontime_at_scheduled = 2131886386;
    public static final int flight_status_tookoff = 2131886387;
    public static final int flight_terminal = 2131886388;
    public static final int flight_time_info_arrival = 2131886389;
    public static final int flight_time_info_departure = 2131886390;
    /**
     * The three font_ fields take 2131886391, 2131886392 and 2131886393 in the text order of their
     * suffixes.
     */
    public static final int font_condensed = 2131886391;
    public static final int font_light = 2131886392;
    public static final int font_ultracondensed = 2131886393;
    public static final int format_monzoon_flightdate = 2131886394;
    /**
     * Preceded by a skip of two, 2131886395 and 2131886396, after the value 2131886394 on the line
     * above.
     */
    public static final int gcm_missing_google_account = 2131886397;
    public static final int gcm_notifications_unsubscribed = 2131886398;
    public static final int geneva = 2131886399;
    public static final int geneva_airport_address = 2131886400;
    public static final int geneva_code = 2131886401;
    public static final int go_play_store = 2131886402;
    public static final int go_settings = 2131886403;
    public static final int go_to = 2131886404;
    /**
     * Four numbers, 2131886405 to 2131886408, lie between go_to at 2131886404 and this field.
     */
    public static final int gva100_url = 2131886409;
    public static final int gva_100_th_anniversary = 2131886410;
    public static final int gva_copy_link = 2131886411;
    public static final int gva_open_with = 2131886412;
    public static final int gva_refresh = 2131886413;
    public static final int gva_share = 2131886414;
    public static final int header_airline = 2131886415;
    public static final int header_check_in = 2131886416;
    public static final int header_departure_to = 2131886417;
    public static final int header_estimated = 2131886418;
    public static final int header_flight_number = 2131886419;
    public static final int header_gate = 2131886420;
    public static final int header_public = 2131886421;
    public static final int header_status = 2131886422;
    public static final int hello = 2131886423;
    public static final int hello_blank_fragment = 2131886424;
    public static final int hello_world = 2131886425;
    /**
     * Skips one value, 2131886426, after hello_world at 2131886425.
     */
    public static final int hint_prompt = 2131886427;
    public static final int hour_short = 2131886428;
    public static final int how_to_share = 2131886429;
    public static final int info_gva100 = 2131886430;
    public static final int info_permission_denied = 2131886431;
    public static final int info_wifi = 2131886432;
    public static final int info_wifi2 = 2131886433;
    public static final int informations = 2131886434;
    public static final int internet_needed = 2131886435;
    public static final int jdeferred = 2131886436;
    public static final int less_info = 2131886437;
    /**
     * Largest skip in the class. less_info holds 2131886437 and this field 2131886448, so ten
     * values from 2131886438 to 2131886447 have no name.
     */
    public static final int lottie_main_button_asset_name = 2131886448;
    public static final int map_dialog_no_details = 2131886449;
    public static final int map_download_no = 2131886450;
    public static final int map_download_yes = 2131886451;
    public static final int map_new_map_available = 2131886452;
    public static final int map_up_to_date = 2131886453;
    public static final int may_24_survey_body = 2131886454;
    public static final int menu_extra = 2131886455;
    public static final int menu_flights = 2131886456;
    public static final int menu_maps = 2131886457;
    public static final int menu_news = 2131886458;
    public static final int menu_parkings = 2131886459;
    public static final int menu_search_flight = 2131886460;
    public static final int menu_shopping = 2131886461;
    public static final int menu_transportation = 2131886462;
    public static final int message_arcore_required = 2131886463;
    public static final int migration_negativ = 2131886464;
    public static final int migration_positiv = 2131886465;
    public static final int min_short = 2131886466;
    public static final int more_info = 2131886467;
    /**
     * One value, 2131886468, sits without a name between more_info and this field.
     */
    public static final int need_permission_message_multi = 2131886469;
    public static final int need_permission_message_single = 2131886470;
    public static final int need_permission_title = 2131886471;
    public static final int negative_button_arcore_required = 2131886472;
    public static final int news_date = 2131886473;
    public static final int news_share = 2131886474;
    public static final int no_network_text = 2131886475;
    public static final int no_network_text_follow = 2131886476;
    public static final int no_network_title = 2131886477;
    public static final int no_thanks = 2131886478;
    public static final int no_time = 2131886479;
    public static final int no_transport_placeholder_body = 2131886480;
    public static final int no_transport_placeholder_body_train = 2131886481;
    public static final int no_transport_placeholder_title = 2131886482;
    public static final int noconnexion = 2131886483;
    public static final int notif_flight = 2131886484;
    public static final int notif_shop = 2131886485;
    public static final int notification_alert_cancel = 2131886486;
    public static final int notification_alert_message = 2131886487;
    public static final int notification_alert_settings = 2131886488;
    public static final int notification_alert_title = 2131886489;
    public static final int notify_avion_xmas = 2131886490;
    public static final int notify_default = 2131886491;
    public static final int now = 2131886492;
    public static final int number_centrale = 2131886493;
    public static final int offers_of_the_day = 2131886494;
    public static final int ok = 2131886495;
    /**
     * Follows ok at 2131886495 with 2131886497, skipping 2131886496.
     */
    public static final int opengl_required = 2131886497;
    /**
     * The nine parking_cost_ fields run from 2131886498 to 2131886506, and the parkings_ fields
     * continue from 2131886507 through 2131886515 with no break.
     */
    public static final int parking_cost_best_choice = 2131886498;
    public static final int parking_cost_button = 2131886499;
    public static final int parking_cost_date_limit = 2131886500;
    public static final int parking_cost_error = 2131886501;
    public static final int parking_cost_error_title = 2131886502;
    public static final int parking_cost_from_button = 2131886503;
    public static final int parking_cost_from_label = 2131886504;
    public static final int parking_cost_to_button = 2131886505;
    public static final int parking_cost_to_label = 2131886506;
    public static final int parkings_memo_cancel = 2131886507;
    public static final int parkings_memo_date_label = 2131886508;
    public static final int parkings_memo_date_value = 2131886509;
    public static final int parkings_memo_delete = 2131886510;
    public static final int parkings_places = 2131886511;
    public static final int parkings_remember_button = 2131886512;
    public static final int parkings_remember_label = 2131886513;
    public static final int parkings_sector = 2131886514;
    public static final int parkings_total_places = 2131886515;
    public static final int passenger_zone = 2131886516;
    /**
     * Five values, 2131886517 to 2131886521, separate passenger_zone from this field.
     */
    public static final int percent_text = 2131886522;
    public static final int place_autocomplete_search_hint = 2131886523;
    public static final int poi_around_me = 2131886524;
    public static final int poi_around_me_followed_carousel = 2131886525;
    public static final int poi_around_me_followed_checkin = 2131886526;
    public static final int poi_around_me_followed_gate = 2131886527;
    /**
     * The eight poi_aroundme_ fields are consecutive, so suffix n holds 2131886527 plus n. For
     * example, suffix 5 gives 2131886532, as that field shows. The relation holds only while the
     * run stays unbroken.
     */
    public static final int poi_aroundme_1 = 2131886528;
    public static final int poi_aroundme_2 = 2131886529;
    public static final int poi_aroundme_3 = 2131886530;
    public static final int poi_aroundme_4 = 2131886531;
    public static final int poi_aroundme_5 = 2131886532;
    public static final int poi_aroundme_6 = 2131886533;
    public static final int poi_aroundme_7 = 2131886534;
    public static final int poi_aroundme_8 = 2131886535;
    public static final int poi_favorite_added = 2131886536;
    public static final int poi_favorite_removed = 2131886537;
    public static final int poi_goto_label = 2131886538;
    /**
     * Five poi_location_ fields occupy 2131886539 to 2131886543, one apart each, in the text order
     * of their suffixes.
     */
    public static final int poi_location_arrivals = 2131886539;
    public static final int poi_location_checkin = 2131886540;
    public static final int poi_location_departures = 2131886541;
    public static final int poi_location_mezzanine = 2131886542;
    public static final int poi_location_station = 2131886543;
    public static final int poi_my_favorites = 2131886544;
    public static final int poi_no_favorites = 2131886545;
    public static final int poi_no_favorites_info = 2131886546;
    public static final int poi_route_on_map = 2131886547;
    public static final int poi_route_whats_around = 2131886548;
    public static final int poi_search_label = 2131886549;
    public static final int poi_shop_theme = 2131886550;
    public static final int poi_show_on_map = 2131886551;
    public static final int poi_title_contact = 2131886552;
    public static final int poi_title_locations = 2131886553;
    public static final int poi_title_opening_hours = 2131886554;
    public static final int poi_where_are_you = 2131886555;
    public static final int poi_where_are_you_label = 2131886556;
    public static final int poi_zone_all = 2131886557;
    public static final int poi_zone_passenger = 2131886558;
    public static final int poi_zone_public = 2131886559;
    public static final int pref_notif_flight = 2131886560;
    public static final int pref_notif_shop = 2131886561;
    /**
     * Single skips sit on both sides: 2131886562 before this field and 2131886564 after it. That
     * makes price_text the only name between 2131886561 and 2131886565.
     */
    public static final int price_text = 2131886563;
    public static final int prompt_wifi_boarding_scan = 2131886565;
    public static final int public_zone = 2131886566;
    public static final int rate = 2131886567;
    public static final int rate_later = 2131886568;
    public static final int rate_no = 2131886569;
    public static final int rate_text = 2131886570;
    public static final int rating_answer_negativ = 2131886571;
    public static final int rating_answer_negativ_2 = 2131886572;
    public static final int rating_answer_positiv = 2131886573;
    public static final int rating_answer_positiv_2 = 2131886574;
    public static final int rating_answer_positiv_3 = 2131886575;
    public static final int rating_first_question = 2131886576;
    public static final int rating_question_liked = 2131886577;
    public static final int rating_question_unliked = 2131886578;
    /**
     * Two values, 2131886579 and 2131886580, are skipped before this field. One more, 2131886583,
     * falls between the next field and search_menu_title.
     */
    public static final int scan_book = 2131886581;
    public static final int scanner = 2131886582;
    public static final int search_menu_title = 2131886584;
    public static final int search_no_result = 2131886585;
    public static final int select_picture = 2131886586;
    public static final int send_email = 2131886587;
    public static final int server_date_format = 2131886588;
    public static final int settings = 2131886589;
    /**
     * Skips 2131886590 after settings at 2131886589.
     */
    public static final int shop_date_dish_format = 2131886591;
    public static final int shop_date_format = 2131886592;
    public static final int shop_news_format = 2131886593;
    public static final int shop_news_input_format = 2131886594;
    public static final int shops_bar_title = 2131886595;
    public static final int shops_commerces_title = 2131886596;
    public static final int shops_fav_title = 2131886597;
    public static final int shops_resto_title = 2131886598;
    public static final int shops_services_title = 2131886599;
    public static final int shops_theme_title = 2131886600;
    public static final int show_on_map = 2131886601;
    /**
     * The three wizard buttons hold 2131886602, 2131886603 and 2131886604, so here the suffix
     * digit and the value rise together.
     */
    public static final int startup_wizard_button_1 = 2131886602;
    public static final int startup_wizard_button_2 = 2131886603;
    public static final int startup_wizard_button_3 = 2131886604;
    /**
     * In this group the suffix and the value do not rise together. text_1 is 2131886605, text_10
     * is 2131886606 and text_2 is 2131886607, matching the text order of the names, where 10 sorts
     * before 2. The titles below repeat the pattern from 2131886615, so title_2 is 2131886617, not
     * 2131886616.
     */
    public static final int startup_wizard_text_1 = 2131886605;
    public static final int startup_wizard_text_10 = 2131886606;
    public static final int startup_wizard_text_2 = 2131886607;
    public static final int startup_wizard_text_3 = 2131886608;
    public static final int startup_wizard_text_4 = 2131886609;
    public static final int startup_wizard_text_5 = 2131886610;
    public static final int startup_wizard_text_6 = 2131886611;
    public static final int startup_wizard_text_7 = 2131886612;
    public static final int startup_wizard_text_8 = 2131886613;
    public static final int startup_wizard_text_9 = 2131886614;
    public static final int startup_wizard_title_1 = 2131886615;
    public static final int startup_wizard_title_10 = 2131886616;
    public static final int startup_wizard_title_2 = 2131886617;
    public static final int startup_wizard_title_3 = 2131886618;
    public static final int startup_wizard_title_4 = 2131886619;
    public static final int startup_wizard_title_5 = 2131886620;
    public static final int startup_wizard_title_6 = 2131886621;
    public static final int startup_wizard_title_7 = 2131886622;
    public static final int startup_wizard_title_8 = 2131886623;
    public static final int startup_wizard_title_9 = 2131886624;
    public static final int status_bar_notification_info_overflow = 2131886625;
    public static final int survey_accept_button = 2131886626;
    public static final int survey_decline_button = 2131886627;
    public static final int survey_title = 2131886628;
    public static final int system_data = 2131886629;
    public static final int tab_title_arrival = 2131886630;
    public static final int tab_title_departure = 2131886631;
    /**
     * Three values, 2131886632 to 2131886634, are skipped after tab_title_departure.
     */
    public static final int test_timetable = 2131886635;
    public static final int text_button_welcome = 2131886636;
    /**
     * Thirty-two title_activity_ fields occupy 2131886637 through 2131886668 with no gap.
     */
    public static final int title_activity_carrental = 2131886637;
    public static final int title_activity_extra_airline_detail = 2131886638;
    public static final int title_activity_extra_airlines = 2131886639;
    public static final int title_activity_extra_avis = 2131886640;
    public static final int title_activity_extra_conditions = 2131886641;
    public static final int title_activity_extra_facebook = 2131886642;
    public static final int title_activity_extras = 2131886643;
    public static final int title_activity_extras_contacts = 2131886644;
    public static final int title_activity_extras_monzoon = 2131886645;
    public static final int title_activity_extras_notification = 2131886646;
    public static final int title_activity_flight_detail = 2131886647;
    public static final int title_activity_map = 2131886648;
    public static final int title_activity_meteo = 2131886649;
    public static final int title_activity_news = 2131886650;
    public static final int title_activity_news_detail = 2131886651;
    public static final int title_activity_notification = 2131886652;
    public static final int title_activity_parking_cost = 2131886653;
    public static final int title_activity_parkings = 2131886654;
    public static final int title_activity_scan = 2131886655;
    public static final int title_activity_shop_detail = 2131886656;
    public static final int title_activity_shop_dishes = 2131886657;
    public static final int title_activity_shop_offers = 2131886658;
    public static final int title_activity_shops = 2131886659;
    public static final int title_activity_shops_aroundme = 2131886660;
    public static final int title_activity_startup_wizard = 2131886661;
    public static final int title_activity_transports = 2131886662;
    public static final int title_activity_transports_bus = 2131886663;
    public static final int title_activity_transports_practical = 2131886664;
    public static final int title_activity_transports_shuttles = 2131886665;
    public static final int title_activity_transports_taxis = 2131886666;
    public static final int title_activity_transports_train = 2131886667;
    public static final int title_activity_urgent_message = 2131886668;
    public static final int title_arcore_required = 2131886669;
    public static final int title_contact1 = 2131886670;
    public static final int title_dishes = 2131886671;
    public static final int title_meteo = 2131886672;
    public static final int title_offers = 2131886673;
    public static final int title_poi_categories_list = 2131886674;
    public static final int title_poi_shop_list = 2131886675;
    public static final int title_poi_zone_list = 2131886676;
    public static final int title_switch_auto = 2131886677;
    public static final int title_switch_manual = 2131886678;
    public static final int title_theme_dark = 2131886679;
    public static final int title_theme_white = 2131886680;
    public static final int title_webview_evasion = 2131886681;
    public static final int title_webview_gva_welcome = 2131886682;
    public static final int title_webview_parking = 2131886683;
    public static final int title_wifi = 2131886684;
    public static final int title_wifi_public = 2131886685;
    /**
     * today, tomorrow and the next field sit on 2131886686, 2131886687 and 2131886688, while
     * yesterday is far off at 2131886714. Relative-day names therefore carry no numeric order
     * matching their meaning.
     */
    public static final int today = 2131886686;
    public static final int tomorrow = 2131886687;
    public static final int too_many_flisght_title = 2131886688;
    /**
     * The twelve transports_ fields run without a gap from 2131886689 to 2131886702, just before
     * the two tv_title fields at 2131886703 and 2131886704.
     */
    public static final int transports_buses_info1 = 2131886689;
    public static final int transports_buses_info2 = 2131886690;
    public static final int transports_list_bus = 2131886691;
    public static final int transports_list_car_rental = 2131886692;
    public static final int transports_list_hotels = 2131886693;
    public static final int transports_list_practical = 2131886694;
    public static final int transports_list_taxis = 2131886695;
    public static final int transports_list_train = 2131886696;
    public static final int transports_practical_info = 2131886697;
    public static final int transports_taxis_info = 2131886698;
    public static final int transports_trains_info1 = 2131886699;
    public static final int transports_trains_info2 = 2131886700;
    public static final int transports_trains_platform = 2131886701;
    public static final int transports_trains_via = 2131886702;
    public static final int tv_title_arrival = 2131886703;
    public static final int tv_title_departure = 2131886704;
    public static final int url_evasion = 2131886705;
    public static final int via = 2131886706;
    public static final int website_acces = 2131886707;
    /**
     * Six wifi_ fields use 2131886708 through 2131886713 with no skip.
     */
    public static final int wifi_connected = 2131886708;
    public static final int wifi_ssid = 2131886709;
    public static final int wifi_ssid_compare_menu = 2131886710;
    public static final int wifi_ssid_debug = 2131886711;
    public static final int wifi_ssid_debug_menu = 2131886712;
    public static final int wifi_ssid_menu = 2131886713;
    public static final int yesterday = 2131886714;
    public static final int your_code = 2131886715;
    /**
     * Highest value in the class. The int limit 2147483647 lies 15596931 above it, so every value
     * here is positive and fits an int with no overflow or sign change.
     */
    public static final int your_code_copied = 2131886716;
}
