/*
 * Holds int identifiers for layouts as public static final fields of a final class with no
 * methods, so other code reads them through the class name. Fields given a value in their
 * declaration are compile-time constants that javac copies into each class that reads them. The
 * blank finals get their values from the static block when LayoutIds is first initialized, and
 * callers read those at run time. Every value here has the high half 0x7f03 and differs only in
 * the low 16 bits.
 */
package com.ixnevan.remotecontrollib;

public final class LayoutIds {

	/**
	 * Constant, so it can be a switch case label. The actionbar group runs 0x7f030000 to
	 * 0x7f030004 in declaration order, but the second entry is a blank final and has to be
	 * compared with an if rather than a case.
	 */
	public static final int actionbar_compat = 0x7f030000;
    /**
     * Blank final: the static block must assign it exactly once (0x7f030001), or the class does
     * not compile, and a second assignment is also a compile error.
     */
    public static final int actionbar_compat_dropdown_item;
    public static final int actionbar_compat_dropdown_layout= 0x7f030002;
    public static final int actionbar_compat_overflow_layout =0x7f030003;
    public static final int actionbar_separator= 0x7f030004;
    
	
	/**
	 * Declaration order does not follow value order: skeleton is 0x7f030041, while activity_main
	 * just below is 0x7f03000b, so a value can't be inferred from a field's position.
	 */
	public static final int skeleton = 0x7f030041;
	
	/**
	 * Reading it before the class is initialized runs the whole static block once; after that it
	 * yields 0x7f03000b.
	 */
	public static final int activity_main;

	public static final int activity_help_mouse;
	public static final int activity_help_touch;
	/**
	 * Declared as a constant, unlike its neighbours: activity_help_mouse (0x7f030008) and the two
	 * touch entries (0x7f030009, 0x7f03000a) are set in the static block.
	 */
	public static final int activity_help_control_container = 0x7f030007;
	public static final int activity_help_touch2touch;

	public static final int fragment_navigation;

	public static final int fragment_connect;

	public static final int fragment_filetransfer;
	public static final int fragment_options;

	public static final int fragment_register;
	public static final int fragment_session_info;
	public static final int fragment_showconnectionlog;
	/**
	 * From here down to help, the values 0x7f030031 to 0x7f030033 are constants, while
	 * fragment_showconnectionlog just above gets 0x7f030030 only at class initialization.
	 */
	public static final int fragment_showeventlog = 0x7f030031;
	public static final int fragment_versioninfo = 0x7f030032;
	public static final int help = 0x7f030033;

	public static final int lineinput = 0x7f030034;
	public static final int logevent = 0x7f03003f;
	public static final int logconnection = 0x7f03003e;

	public static final int clientoptionsview_item_normal = 0x7f030010;

	public static final int clientoptionsview_item_cb = 0x7f03000f;

	public static final int activity_copyright = 0x7f030006;

	public static final int fragment_filetransfer_navigation;
	public static final int fragment_filetransfer_connect_main;
	public static final int fragment_filetransfer_partner;

	public static final int fragment_filetransfer_groups;
	public static final int fragment_filetransfer_login;

	public static final int activity_client;
	public static final int fragment_filetransfer_backarrow;
	
	public static final int activity_options;
	
	public static final int toast_mouse_activated;
	public static final int toast_touch_activated;
	
	/**
	 * These four are constants with the values 0x7f03001a, 0x7f030018, 0x7f030019 and 0x7f03001d,
	 * so each is inlined into callers and can be used as a case label.
	 */
	public static final int dialog_teamviewer_standard = 0x7f03001a;
	public static final int dialog_progress = 0x7f030018;
	public static final int dialog_teamviewer_frag_dialog = 0x7f030019;
	public static final int dummy_view_vertical = 0x7f03001d;
	
	public static final int fragment_filetransfer_pl_login;
	  
	public static final int listitem_buddylistgroups;
	public static final int listitem_buddylistgroups_header;
	public static final int listitem_buddylistpartner;
	public static final int listitem_computerselection;
	public static final int listitem_buddylistpartner_header;
	public static final int fragment_buddylistpartner;
	public static final int fragment_buddylistlogin;
	public static final int fragment_buddylistgroups;
    
    public static final int fragment_buddylistdetailscomputer;
    public static final int fragment_buddylistdetailspartner;
    public static final int spinner_buddylistdetails;
    
	/**
	 * The input dialog and options list item ids below are constants between 0x7f030015 and
	 * 0x7f03003d, but listitem_filetransfer at the end of the group is a blank final.
	 */
	public static final int dialog_lineinput = 0x7f030015;

	public static final int dialog_passwordinput = 0x7f030017;

	public static final int dialog_options_input = 0x7f030016;
	public static final int listitem_options_dialog = 0x7f03003c;
	public static final int listitem_options = 0x7f03003b;
	public static final int listitem_options_header = 0x7f03003d;
	public static final int listitem_filetransfer;

	public static final int dropdownlist_layout;
    public static final int dropdownlist_item;
	public static final int autocompletetextview_history_dropdown;

	public static final int dialog_filetransfer_progress;
	public static final int dialog_fragment_input_method;
	public static final int popupwindow_filetransfer_clip;

	public static final int dialog_fragment_web_loading;


	public static final int tutorial_view_page1;
	public static final int tutorial_view_page2;
	public static final int tutorial_view_page3;
	public static final int tutorial_view_page4;
	public static final int tutorial_view_toppager;
	public static final int activity_tutorial_main;

	public static final int dialog_fragment_lineinput;

	// Assigned at class initialization, so these are not compile-time constants
	static {
		// A value edited in this block reaches already compiled callers at run time, because they
		// read the field. An edited declared constant, such as fragment_showeventlog = 0x7f030031,
		// only reaches callers once they are recompiled, because javac stored the number in them.
		actionbar_compat_dropdown_item = 0x7f030001;
		activity_main = 0x7f03000b;
		activity_help_mouse = 0x7f030008;
		activity_help_touch = 0x7f030009;
		activity_help_touch2touch = 0x7f03000a;
		fragment_navigation = 0x7f03002c;
		fragment_connect = 0x7f030023;
		fragment_filetransfer = 0x7f030024;
		fragment_options = 0x7f03002d;
		fragment_register = 0x7f03002e;
		fragment_session_info = 0x7f03002f;
		fragment_showconnectionlog = 0x7f030030;
		fragment_filetransfer_navigation = 0x7f030029;
		fragment_filetransfer_connect_main = 0x7f030026;
		fragment_filetransfer_partner = 0x7f03002a;
		fragment_filetransfer_groups = 0x7f030027;
		fragment_filetransfer_login = 0x7f030028;
		activity_client = 0x7f030005;
		fragment_filetransfer_backarrow = 0x7f030025;
		activity_options = 0x7f03000c;
		toast_mouse_activated = 0x7f030043;
		toast_touch_activated = 0x7f030044;
		fragment_filetransfer_pl_login = 0x7f03002b;
		listitem_buddylistgroups = 0x7f030035;
		listitem_buddylistgroups_header = 0x7f030036;
		listitem_buddylistpartner = 0x7f030037;
		listitem_computerselection = 0x7f030039;
		listitem_buddylistpartner_header = 0x7f030038;
		fragment_buddylistpartner = 0x7f030022;
		fragment_buddylistlogin = 0x7f030021;
		fragment_buddylistgroups = 0x7f030020;
		fragment_buddylistdetailscomputer = 0x7f03001e;
		fragment_buddylistdetailspartner = 0x7f03001f;
		spinner_buddylistdetails = 0x7f030042;
		listitem_filetransfer = 0x7f03003a;
		dropdownlist_layout = 0x7f03001c;
		dropdownlist_item = 0x7f03001b;
		autocompletetextview_history_dropdown = 0x7f03000e;
		dialog_filetransfer_progress = 0x7f030011;
		dialog_fragment_input_method = 0x7f030012;
		popupwindow_filetransfer_clip = 0x7f030040;
		dialog_fragment_web_loading = 0x7f030014;
		tutorial_view_page1 = 0x7f030045;
		tutorial_view_page2 = 0x7f030046;
		tutorial_view_page3 = 0x7f030047;
		tutorial_view_page4 = 0x7f030048;
		tutorial_view_toppager = 0x7f030049;
		activity_tutorial_main = 0x7f03000d;
		dialog_fragment_lineinput = 0x7f030013;
	}

}
