/*
 * Holds int constants for other code to look up by name, in the single run 0x7f030000 through
 * 0x7f030049. All 74 values appear exactly once with no gap, and they rise in the alphabetical
 * order of the names even though the lines are grouped differently. As constant variables, they
 * are copied into referencing classes when those classes compile, so changing one means
 * recompiling its users.
 */
package com.ixnevan.commonresourcelib;

/**
 * Id in the same package also declares activity_main and actionbar_compat with other values, so
 * qualify them as Layout.activity_main or Id.activity_main to keep the two apart.
 */
public final class Layout {
	/**
	 * activity_main is 0x7f03000b, 11 above the base: five actionbar names and six earlier
	 * activity names sort before it.
	 */
	public static final int activity_main = 0x7f03000b;
	public static final int listitem_options = 0x7f03003b;
	public static final int listitem_options_dialog = 0x7f03003c;
	public static final int listitem_options_header = 0x7f03003d;
	
	/**
	 * clientoptionsview_item_cb (0x7f03000f) sorts before clientoptionsview_item_normal
	 * (0x7f030010), so the lower value is on the second line.
	 */
	public static final int clientoptionsview_item_normal = 0x7f030010;
	public static final int clientoptionsview_item_cb = 0x7f03000f;
	public static final int autocompletetextview_history_dropdown = 0x7f03000e;
	
	/**
	 * The dialog values 0x7f030011 through 0x7f03001a follow the dialog_ names alphabetically;
	 * 0x7f030014 is dialog_fragment_web_loading, declared further down under its own comment.
	 */
	public static final int dialog_progress = 0x7f030018;
	public static final int dialog_teamviewer_standard = 0x7f03001a;
	public static final int dialog_passwordinput = 0x7f030017;
	public static final int dialog_options_input = 0x7f030016;
	public static final int dialog_fragment_input_method = 0x7f030012;
	
	/**
	 * The tutorial_view names sort last, so they hold the top values 0x7f030045 through
	 * 0x7f030049, with tutorial_view_toppager highest.
	 */
	public static final int activity_tutorial_main = 0x7f03000d;
	public static final int tutorial_view_page1 = 0x7f030045;
	public static final int tutorial_view_page2 = 0x7f030046;
	public static final int tutorial_view_page3 = 0x7f030047;
	public static final int tutorial_view_page4 = 0x7f030048;
	public static final int tutorial_view_toppager = 0x7f030049;
	
	public static final int dialog_fragment_lineinput = 0x7f030013;
	public static final int dialog_lineinput = 0x7f030015;
	public static final int lineinput = 0x7f030034;
	
	// Layout for loading popup
	public static final int dialog_fragment_web_loading = 0x7f030014;
	
	public static final int fragment_register = 0x7f03002e;
	
	public static final int logconnection = 0x7f03003e;
	public static final int logevent = 0x7f03003f;
	
	public static final int popupwindow_filetransfer_clip = 0x7f030040;
	
	public static final int spinner_buddylistdetails = 0x7f030042;
	
	public static final int fragment_navigation = 0x7f03002c;
	public static final int skeleton = 0x7f030041;
	/**
	 * actionbar_compat holds the base value 0x7f030000, the lowest in the class, as the first name
	 * alphabetically.
	 */
	public static final int actionbar_compat = 0x7f030000;
	public static final int actionbar_separator = 0x7f030004;
	public static final int activity_client = 0x7f030005;

	public static final int activity_copyright = 0x7f030006;
	public static final int activity_help_control_container = 0x7f030007;
	public static final int activity_help_mouse = 0x7f030008;
	public static final int activity_help_touch = 0x7f030009;
	public static final int activity_help_touch2touch = 0x7f03000a;
	public static final int help = 0x7f030033;
	public static final int activity_options = 0x7f03000c;
	
	// List items
	public static final int listitem_buddylistgroups_header = 0x7f030036;
	public static final int listitem_buddylistpartner_header = 0x7f030038;
	public static final int listitem_buddylistgroups = 0x7f030035;
	public static final int listitem_buddylistpartner = 0x7f030037;
	public static final int listitem_computerselection = 0x7f030039;
	public static final int listitem_filetransfer = 0x7f03003a;

	// Filetransfer
	public static final int dialog_filetransfer_progress = 0x7f030011;
	// Buddylist
	public static final int fragment_buddylistdetailscomputer = 0x7f03001e;
	public static final int fragment_buddylistdetailspartner = 0x7f03001f;
	public static final int fragment_buddylistgroups = 0x7f030020;
	public static final int fragment_buddylistpartner = 0x7f030022;
	public static final int fragment_buddylistlogin = 0x7f030021;

	
	/**
	 * The fragment_ values run 0x7f03001e through 0x7f030032 alphabetically, so
	 * fragment_navigation (0x7f03002c) sits between fragment_filetransfer_pl_login (0x7f03002b)
	 * and fragment_options (0x7f03002d).
	 */
	public static final int fragment_connect = 0x7f030023;
	public static final int fragment_filetransfer = 0x7f030024;
	public static final int fragment_filetransfer_backarrow = 0x7f030025;
	public static final int fragment_filetransfer_connect_main = 0x7f030026;
	public static final int fragment_filetransfer_groups = 0x7f030027;
	public static final int fragment_filetransfer_login = 0x7f030028;
	public static final int fragment_filetransfer_navigation = 0x7f030029;
	public static final int fragment_filetransfer_partner = 0x7f03002a;
	public static final int fragment_filetransfer_pl_login = 0x7f03002b;
	public static final int fragment_options = 0x7f03002d;
	public static final int fragment_session_info = 0x7f03002f;
	public static final int fragment_showconnectionlog = 0x7f030030; 
	public static final int fragment_showeventlog = 0x7f030031;
	public static final int fragment_versioninfo = 0x7f030032;

	public static final int toast_mouse_activated = 0x7f030043;
	public static final int toast_touch_activated = 0x7f030044;
	
	public static final int actionbar_compat_dropdown_item = 0x7f030001;
	public static final int actionbar_compat_dropdown_layout = 0x7f030002;
	public static final int actionbar_compat_overflow_layout = 0x7f030003;
	
	public static final int dummy_view_vertical = 0x7f03001d;


	public static final int dropdownlist_layout = 0x7f03001c;
	public static final int dropdownlist_item = 0x7f03001b;
	
	/**
	 * The last declaration still fills an inner place, 0x7f030019, between dialog_progress
	 * (0x7f030018) and the next dialog name at 0x7f03001a.
	 */
	public static final int dialog_teamviewer_frag_dialog = 0x7f030019; 
}
