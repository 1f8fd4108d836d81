/*
 * Holds a fixed table of named int constants that other code can refer to by name instead of by
 * raw number, with no state or methods beyond them. Each one is static final with a literal
 * initializer, so it is a compile-time constant that Java copies into every class that reads it. A
 * changed value therefore reaches those classes only once they are recompiled as well. All members
 * are static, so an instance of the class would carry nothing.
 */
package com.search.material.library;

/**
 * Resource IDs of the views used by the library.
 */
public final class ViewIds {
	/**
	 * Names are listed in order and the values rise strictly from here to the last line, so every
	 * value is distinct. Keep a new entry's value unused: two names sharing one number could not
	 * be told apart when an ID is matched against the table.
	 */
	public static final int action_bar = 0x7f0a002e;
	public static final int action_bar_activity_content = 0x7f0a002f;
	public static final int action_bar_container = 0x7f0a0030;
	public static final int action_bar_root = 0x7f0a0031;
	public static final int action_bar_spinner = 0x7f0a0032;
	public static final int action_bar_subtitle = 0x7f0a0033;
	public static final int action_bar_title = 0x7f0a0034;
	public static final int action_container = 0x7f0a0035;
	public static final int action_context_bar = 0x7f0a0036;
	/**
	 * The values are not contiguous: after 0x7f0a0036 comes 0x7f0a0038. A loop from the first
	 * constant to the last would therefore also visit numbers that have no name here.
	 */
	public static final int action_divider = 0x7f0a0038;
	public static final int action_empty_btn = 0x7f0a0039;
	public static final int action_image = 0x7f0a003b;
	public static final int action_menu_divider = 0x7f0a003c;
	public static final int action_menu_presenter = 0x7f0a003d;
	public static final int action_mode_bar = 0x7f0a003e;
	public static final int action_mode_bar_stub = 0x7f0a003f;
	public static final int action_mode_close_button = 0x7f0a0040;
	public static final int action_text = 0x7f0a0044;
	public static final int action_up_btn = 0x7f0a0045;
	public static final int action_voice_btn = 0x7f0a0046;
	public static final int actions = 0x7f0a0047;
	public static final int activity_chooser_view_content = 0x7f0a0049;
	public static final int add = 0x7f0a004a;
	/**
	 * The order compares character codes, not words alone. So alertTitle sits after add, because
	 * 'l' follows 'd', and before async, because 'l' precedes 's'.
	 */
	public static final int alertTitle = 0x7f0a006f;
	public static final int async = 0x7f0a007a;
	public static final int blocking = 0x7f0a0088;
	public static final int bottom = 0x7f0a008d;
	public static final int buttonPanel = 0x7f0a009d;
	public static final int checkbox = 0x7f0a00bd;
	public static final int chronometer = 0x7f0a00bf;
	public static final int content = 0x7f0a00cf;
	public static final int contentPanel = 0x7f0a00d0;
	public static final int custom = 0x7f0a00d7;
	public static final int customPanel = 0x7f0a00d8;
	public static final int decor_content_parent = 0x7f0a00dd;
	public static final int default_activity_button = 0x7f0a00e1;
	public static final int edit_query = 0x7f0a0124;
	public static final int end = 0x7f0a0128;
	public static final int expand_activities_button = 0x7f0a012f;
	public static final int expanded_menu = 0x7f0a0133;
	/**
	 * This shows a wider jump, from 0x7f0a0133 to 0x7f0a0197. Do not compute one entry's value
	 * from another's by adding an offset.
	 */
	public static final int forever = 0x7f0a0197;
	public static final int group_divider = 0x7f0a01a9;
	public static final int home = 0x7f0a01b1;
	public static final int icon = 0x7f0a01b8;
	public static final int icon_group = 0x7f0a01ba;
	public static final int image = 0x7f0a01bd;
	public static final int info = 0x7f0a01ca;
	public static final int italic = 0x7f0a01d0;
	public static final int item_touch_helper_previous_elevation = 0x7f0a01d3;
	public static final int left = 0x7f0a01d9;
	public static final int line1 = 0x7f0a01dc;
	public static final int line3 = 0x7f0a01dd;
	public static final int listMode = 0x7f0a01df;
	public static final int list_item = 0x7f0a01e2;
	public static final int message = 0x7f0a0227;
	public static final int multiply = 0x7f0a023b;
	public static final int none = 0x7f0a025c;
	public static final int normal = 0x7f0a025d;
	public static final int notification_background = 0x7f0a025e;
	public static final int notification_main_column = 0x7f0a025f;
	public static final int notification_main_column_container = 0x7f0a0260;
	public static final int parentPanel = 0x7f0a026f;
	public static final int progress_circular = 0x7f0a02a6;
	public static final int progress_horizontal = 0x7f0a02a7;
	public static final int radio = 0x7f0a02aa;
	public static final int right = 0x7f0a02bf;
	public static final int right_icon = 0x7f0a02c0;
	public static final int right_side = 0x7f0a02c1;
	public static final int screen = 0x7f0a02d5;
	public static final int scrollIndicatorDown = 0x7f0a02d9;
	public static final int scrollIndicatorUp = 0x7f0a02da;
	public static final int scrollView = 0x7f0a02db;
	/**
	 * Mixed naming still fits the order. In searchTextView the letter after "search" is 'T' (code
	 * 0x54), which is lower than the underscore (0x5F) that follows "search" in search_badge, so
	 * it comes first.
	 */
	public static final int searchTextView = 0x7f0a02e2;
	public static final int search_badge = 0x7f0a02e4;
	public static final int search_bar = 0x7f0a02e5;
	public static final int search_button = 0x7f0a02e6;
	public static final int search_close_btn = 0x7f0a02e7;
	public static final int search_edit_frame = 0x7f0a02e8;
	public static final int search_go_btn = 0x7f0a02e9;
	public static final int search_layout = 0x7f0a02ea;
	public static final int search_mag_icon = 0x7f0a02eb;
	public static final int search_plate = 0x7f0a02ec;
	public static final int search_src_text = 0x7f0a02ed;
	public static final int search_top_bar = 0x7f0a02ee;
	/**
	 * The step from search_top_bar at 0x7f0a02ee to this entry at 0x7f0a02f1 skips two numbers.
	 * Only the names listed here are available to callers.
	 */
	public static final int search_voice_btn = 0x7f0a02f1;
	public static final int select_dialog_listview = 0x7f0a02f2;
	public static final int shortcut = 0x7f0a02f9;
	public static final int spacer = 0x7f0a0304;
	public static final int split_action_bar = 0x7f0a0306;
	public static final int src_atop = 0x7f0a0309;
	public static final int src_in = 0x7f0a030a;
	public static final int src_over = 0x7f0a030b;
	public static final int start = 0x7f0a030d;
	public static final int submenuarrow = 0x7f0a0312;
	public static final int submit_area = 0x7f0a0313;
	public static final int suggestion_list = 0x7f0a0314;
	public static final int tabMode = 0x7f0a0320;
	public static final int tag_transition_group = 0x7f0a0329;
	public static final int tag_unhandled_key_event_manager = 0x7f0a032a;
	public static final int tag_unhandled_key_listeners = 0x7f0a032b;
	public static final int text = 0x7f0a032d;
	public static final int text2 = 0x7f0a032e;
	public static final int textSpacerNoButtons = 0x7f0a032f;
	public static final int textSpacerNoTitle = 0x7f0a0330;
	public static final int time = 0x7f0a0340;
	public static final int title = 0x7f0a0341;
	public static final int titleDividerNoCustom = 0x7f0a0342;
	public static final int title_template = 0x7f0a0345;
	public static final int top = 0x7f0a0349;
	public static final int topPanel = 0x7f0a034a;
	public static final int transparent_view = 0x7f0a0353;
	public static final int uniform = 0x7f0a0367;
	public static final int up = 0x7f0a0369;
	/**
	 * This entry holds the highest value in the table. A new constant whose value exceeds it
	 * belongs after this line so that the ascending order is kept. A smaller value should be
	 * slotted in by name at the place where its number also fits between its neighbours.
	 */
	public static final int wrap_content = 0x7f0a037b;
}
