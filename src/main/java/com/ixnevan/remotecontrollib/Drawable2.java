/*
 * Defines a lookup table of named int constants, each in the range 2130837504 to 2130837700, with
 * no methods or mutable state; callers just read the fields by name. Most fields get their value
 * in the declaration, which makes them compile-time constants that the Java compiler copies into
 * every class that reads them. The blank finals get their values in the static initializer
 * instead, so readers load them from this class at run time, and that first read runs the
 * initializer. Fields are not sorted by name or by value, and nothing here checks that two names
 * hold different numbers.
 */
package com.ixnevan.remotecontrollib;

/**
 * The class is final, so it can't be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one; an instance would carry nothing, since every field is static.
 */
public final class Drawable2 {

	/**
	 * These three entries come before the mostly ascending run that follows. Declaration position
	 * has no effect, because each value is bound to its name: history_highlight is 2130837592, yet
	 * it is declared ahead of background at 2130837537.
	 */
	public static final int history_highlight = 2130837592;
	public static final int history_dropdown_background = 2130837587;
	public static final int	history_dropdown_pressed = 2130837591;
	public static final int actionbar_dropdown_icon_down = 2130837516;
	public static final int actionbar_dropdown_icon_down_dark = 2130837517;
	public static final int background = 2130837537;
	public static final int bubble_left = 2130837538;
	public static final int bubble_right = 2130837539;
	public static final int bubble_vertical = 2130837540;
	public static final int button_back = 2130837541;
	public static final int button_background_normal = 2130837542;
	public static final int button_background_normal_pressed = 2130837543;
	public static final int button_blue = 2130837544;
	public static final int button_blue_disabled = 2130837545;
	public static final int button_blue_pressed = 2130837546;
	public static final int button_grau = 2130837547;
	public static final int button_grau_connect = 2130837548;
	public static final int button_grau_connect_pressed = 2130837549;
	public static final int button_grau_disabled = 2130837550;
	public static final int button_grau_pressed = 2130837551;
	public static final int button_home = 2130837552;
	public static final int button_nenu = 2130837553;
	public static final int buttonbar_background = 2130837554;
	public static final int buttonbar_logo = 2130837555;
	public static final int buttonbar_separator = 2130837556;
	public static final int checkbox_active = 2130837557;
	public static final int checkbox_active_disabled = 2130837558;
	public static final int checkbox_inactive = 2130837559;
	public static final int checkbox_inactive_disabled = 2130837560;
	public static final int clientoptionsview_selector= 2130837561;
	public static final int connect_dropdown_button = 2130837562;
	public static final int connect_logo = 2130837563;
	public static final int connect_logo_label = 2130837564;
	public static final int cursor = 2130837565;
	public static final int delete = 2130837566;
	public static final int dropdown = 2130837567;
	public static final int dropdown_button = 2130837568;
	public static final int dropdown_button_pressed = 2130837569;
	public static final int dropdownlist_background = 2130837570;
	public static final int help_click = 2130837578;
	public static final int help_double = 2130837579;
	public static final int help_drag = 2130837580;
	public static final int help_item_background = 2130837581;
	public static final int help_mouse = 2130837582;
	public static final int help_scroll = 2130837583;
	public static final int help_swipe = 2130837584;
	public static final int help_tap = 2130837585;
	public static final int help_zoom = 2130837586;
	public static final int keyboard_key_normal = 2130837601;
	public static final int keyboard_key_selected = 2130837602;
	public static final int keyboard_selector = 2130837603;
	public static final int keymodifier_selector = 2130837604;
	public static final int keymodifiers_button_normal = 2130837605;
	public static final int keymodifiers_button_pressed = 2130837606;
	public static final int list_button_blue_connect = 2130837609;
	public static final int list_button_blue_connect_pressed = 2130837610;
	public static final int list_icon_folder = 2130837615;
	public static final int listitem_partner_content = 2130837618;
	public static final int listitem_partner_content_notpressed = 2130837619;
	public static final int listitem_partner_icon = 2130837620;
	public static final int listitem_selector = 2130837621;
	public static final int listview_item_background_normal = 2130837622;
	public static final int listview_item_background_selected = 2130837623;
	public static final int logfile_refresh = 2130837624;
	public static final int logfile_sendmail = 2130837625;
	public static final int mouse_actived = 2130837626;
	public static final int mouse_off = 2130837627;
	public static final int nav_show_my_files = 2130837628;
	public static final int nav_show_my_files_pressed = 2130837629;
	public static final int nav_show_remote_files = 2130837630;
	public static final int nav_show_remote_files_pressed = 2130837631;
	public static final int note_background = 2130837632;
	public static final int note_left = 2130837633;
	public static final int note_right_small = 2130837634;
	public static final int note_top = 2130837635;
	/**
	 * The identifier is kept exactly as written. Callers refer to it by this name, so renaming it
	 * stops every referencing class from compiling.
	 */
	public static final int notfinal___listitem_partner_content_pressed = 2130837636;
	public static final int option_listdialog_arrow = 2130837638;
	public static final int options_background = 2130837639;
	public static final int options_separator = 2130837640;
	public static final int session_showtoolbar = 2130837645;
	public static final int session_toolbar_button_normal = 2130837646;
	public static final int session_toolbar_button_selected = 2130837647;
	public static final int session_toolbar_button_selector = 2130837648;
	public static final int spinner = 2130837649;
	public static final int stoolbar_close = 2130837650;
	public static final int stoolbar_ctrl_alt_del = 2130837652;
	public static final int stoolbar_hidetoolbar = 2130837653;
	public static final int stoolbar_keyboard = 2130837656;
	public static final int stoolbar_lmouse = 2130837657;
	public static final int stoolbar_next_monitor = 2130837658;
	public static final int stoolbar_request_control = 2130837659;
	public static final int stoolbar_rmouse = 2130837660;
	public static final int stoolbar_settings = 2130837661;
	public static final int stoolbar_tools = 2130837662;
	public static final int stoolbar_win8_controls = 2130837663;
	public static final int stoolbar_zoomin = 2130837664;
	public static final int stoolbar_zoomout = 2130837665;
	public static final int style_button = 2130837666;
	public static final int style_button_blue = 2130837667;
	public static final int style_checkbox = 2130837668;
	public static final int style_connect_button = 2130837669;
	public static final int style_edittext = 2130837670;
	public static final int style_list_button_blue_connect = 2130837671;
	public static final int style_navigation_buttons = 2130837672;
	public static final int style_spinner = 2130837673;
	public static final int tab_indicator_background = 2130837674;
	public static final int tabbar_button_active = 2130837675;
	public static final int tabbar_button_inactive = 2130837676;
	public static final int tabbar_verlauf = 2130837685;
	public static final int test_overflow = 2130837686;
	public static final int toast_custom_background = 2130837687;
	public static final int toolbar_reqctrl = 2130837688;
	public static final int touch_actived = 2130837689;
	public static final int transparent = 2130837690;
	/**
	 * This value, 2130837699, is declared before the tutorial entries, which run from 2130837691
	 * to 2130837697. Only the number matters, not the order.
	 */
	public static final int tvprogressbar = 2130837699;
	public static final int tutorial_background = 2130837691;
	public static final int tutorial_step1 = 2130837692;
	public static final int tutorial_step2 = 2130837693;
	public static final int tutorial_step3_bus = 2130837694;
	public static final int tutorial_step3_free = 2130837695;
	public static final int tutorial_step4 = 2130837696;
	public static final int tutorial_topbar_background = 2130837697;
	public static final int widget_toolbar_button_background_selector = 2130837700;
	/**
	 * This is a blank final with no initializer, so it is not a constant variable. Java requires
	 * exactly one assignment to it in the static block below, or the class fails to compile. Its
	 * value there, 2130837574, fills the gap between filetransfer_clip_pressed at 2130837573 and
	 * filetransfer_show_local_files_bg at 2130837576.
	 */
	public static final int filetransfer_icon_file;
	public static final int filetransfer_icon_folder;
	public static final int filetransfer_show_local_files_bg = 2130837576;
	public static final int filetransfer_show_remote_files_bg = 2130837577;
	/**
	 * This field is also assigned in the static block. Its value, 2130837588, falls between
	 * history_dropdown_background at 2130837587 and history_dropdown_icon_computer_pressed at
	 * 2130837589.
	 */
	public static final int history_dropdown_icon_computer;
	public static final int history_dropdown_icon_computer_pressed = 2130837589;
	public static final int history_dropdown_icon_computer_unpressed = 2130837590;
	public static final int key_extra_alt = 2130837594;
	public static final int key_extra_ctrl = 2130837596;
	public static final int key_extra_exit = 2130837597;
	public static final int key_extra_keyboard = 2130837598;
	public static final int key_extra_shift = 2130837599;
	public static final int key_extra_win = 2130837600;
	/**
	 * In this trio, pressed (2130837573) is declared before notpressed (2130837572). Each name
	 * carries its own number, so swapping the lines changes nothing, while swapping the values
	 * would swap which entry each name refers to.
	 */
	public static final int filetransfer_clip = 2130837571;
	public static final int filetransfer_clip_pressed = 2130837573;
	public static final int filetransfer_clip_notpressed = 2130837572;
	/**
	 * These four blank finals are declared online-first. The static block assigns the offline
	 * value first, with the lower number: computer_offline is 2130837611 and computer_online is
	 * 2130837612. When editing, match each value by name, not by line position.
	 */
	public static final int list_icon_computer_online;
	public static final int list_icon_computer_offline;
	public static final int list_icon_contact_online;
	public static final int list_icon_contact_offline;
	public static final int progress_bg_holo_light = 2130837643;
	public static final int progress_primary_holo_light = 2130837644;
	public static final int actionbar_forward = 2130837519;
	public static final int actionbar_separator = 2130837535;
	public static final int actionbar_done = 2130837514;	
	public static final int actionbar_honey_logo = 2130837520;
	public static final int actionbar_add_contact = 2130837504;
	public static final int actionbar_add_pc = 2130837506;
	public static final int actionbar_overflow = 2130837534;
	public static final int actionbar_icon_actionoverflow_notpressed = 2130837522;
	public static final int actionbar_icon_actionoverflow_pressed = 2130837523;
	public static final int actionbar_add_group = 2130837505;	
	public static final int actionbar_icon_done_notpressed = 2130837530;
	public static final int actionbar_icon_done_pressed = 2130837531;
	public static final int actionbar_icon_add_computer_notpressed = 2130837524;
	public static final int actionbar_icon_add_computer_pressed = 2130837525;
	public static final int actionbar_icon_add_contact_notpressed = 2130837526;
	public static final int actionbar_icon_add_contact_pressed = 2130837527;
	public static final int actionbar_icon_add_group_notpressed = 2130837528;
	public static final int actionbar_icon_add_group_pressed = 2130837529;
	public static final int actionbar_icon_actionoverflow_dark = 2130837521;
	public static final int actionbar_icon_logout = 2130837532;
	public static final int actionbar_icon_logout_dark = 2130837533;	
	public static final int actionbar_up = 2130837536;
	public static final int actionbar_compat_logo = 2130837509;
	public static final int actionbar_compat_logo_up = 2130837510;
	public static final int actionbar_compat_logo_up_dark = 2130837511;
	public static final int actionbar_compat_logo_up_pressed = 2130837513;
	public static final int actionbar_compat_logo_up_notpressed = 2130837512;
	public static final int actionbar_dropdown = 2130837515;
	public static final int actionbar_dropdown_item = 2130837518;
	public static final int actionbar_bg_clear = 2130837507;
	public static final int actionbar_bg_remote = 2130837508;	
	public static final int icon = 2130837593;
	/**
	 * This field is left blank and gets 2130837637 in the static block. That value sits between
	 * the notfinal___ entry at 2130837636 and option_listdialog_arrow at 2130837638.
	 */
	public static final int notification;
	public static final int tv_notification_icon = 2130837698;
	public static final int lineinput = 2130837607;
	public static final int lineinput_disabled = 2130837608;
	/**
	 * From here to the end of the field list, every field is a blank final. Because none is a
	 * constant expression, none of them can appear as a switch case label or in an annotation
	 * value. Code that branches on these ids must compare them with ordinary equality tests.
	 */
	public static final int listicon_shared_group_owned;
	public static final int listicon_shared_group_shared;
	public static final int key_extra_apple;
	/**
	 * The active and inactive indicator values are adjacent, 2130837641 and 2130837642, and both
	 * are set in the static block.
	 */
	public static final int page_indicator_active;
	public static final int page_indicator_inactive;
	public static final int stoolbar_im_touch;
	public static final int stoolbar_im_mouse;
	public static final int tabbar_icon_partnerlist;
	public static final int tabbar_icon_partnerlist_active;
	public static final int tabbar_icon_options;
	public static final int tabbar_icon_options_pressed;
	public static final int tabbar_icon_filetransfer;
	public static final int tabbar_icon_filetransfer_active;
	public static final int tabbar_icon_connect_active;
	public static final int tabbar_icon_connect;
	/**
	 * This is the last blank final. Together with those above, it brings the count to twenty-four
	 * blank finals, and the static block holds exactly twenty-four assignments, one per field.
	 */
	public static final int stoolbar_close_lock;

	// Assigned here rather than inline so these ids are not compile-time constants
	static {
		// The block runs once, when the class is initialized. Reading an inline constant from
		// another class does not trigger that initialization, because its value was copied at
		// compile time. Reading any field assigned here does trigger it. Assignments are listed in
		// ascending value order, from 2130837574 up to 2130837684.
		filetransfer_icon_file = 2130837574;
		filetransfer_icon_folder = 2130837575;
		history_dropdown_icon_computer = 2130837588;
		key_extra_apple = 2130837595;
		list_icon_computer_offline = 2130837611;
		list_icon_computer_online = 2130837612;
		list_icon_contact_offline = 2130837613;
		list_icon_contact_online = 2130837614;
		listicon_shared_group_owned = 2130837616;
		listicon_shared_group_shared = 2130837617;
		// Assigning notification here means a change to this number reaches callers as soon as
		// this class is recompiled, without recompiling them. An inline constant's old value would
		// stay copied in any caller that was not rebuilt.
		notification = 2130837637;
		page_indicator_active = 2130837641;
		page_indicator_inactive = 2130837642;
		// The value stoolbar_close_lock gets, 2130837651, fits between stoolbar_close at
		// 2130837650 and stoolbar_ctrl_alt_del at 2130837652.
		stoolbar_close_lock = 2130837651;
		stoolbar_im_mouse = 2130837654;
		stoolbar_im_touch = 2130837655;
		// The tabbar icons occupy the consecutive values 2130837677 through 2130837684 in pairs,
		// with the plain or base entry first. That covers connect, filetransfer, options and
		// partnerlist. tabbar_verlauf at 2130837685 follows directly after this run and is
		// declared inline above.
		tabbar_icon_connect = 2130837677;
		tabbar_icon_connect_active = 2130837678;
		tabbar_icon_filetransfer = 2130837679;
		tabbar_icon_filetransfer_active = 2130837680;
		tabbar_icon_options = 2130837681;
		tabbar_icon_options_pressed = 2130837682;
		tabbar_icon_partnerlist = 2130837683;
		tabbar_icon_partnerlist_active = 2130837684;
	}
}
