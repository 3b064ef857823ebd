/*
 * Gives names to fixed int values through public static final fields and nothing else: there are
 * no methods, so a caller gets a value only by naming a field. The 197 fields between them cover
 * every integer from 2130837504 through 2130837700 once, with no repeats. Most are compile-time
 * constants that the Java compiler copies into each class that reads them. Nine are blank finals
 * set in the static block, so those are read from this class at run time and only after it has
 * been initialized.
 */
package com.ixnevan.teamviewerlib;

/**
 * Every field is static and final, so the class holds no per-instance state and none of its values
 * changes after class initialization. The fields initialized on their declaration lines appear in
 * ascending value order, and the static block fills the numbers that order skips.
 */
public final class DrawableResources {
    /**
     * Each value is a literal written out in full, and nothing here checks for clashes, so giving
     * two names the same number would still compile. Because these are constant variables, a class
     * compiled against an old value keeps that value until it is itself recompiled.
     */
    public static final int actionbar_add_contact = 2130837504;
    public static final int actionbar_add_group = 2130837505;
    public static final int actionbar_add_pc = 2130837506;
    /**
     * Fields that share a prefix sit on consecutive numbers: the actionbar_ fields run unbroken
     * from 2130837504 to 2130837536.
     */
    public static final int actionbar_bg_clear = 2130837507;
    public static final int actionbar_bg_remote = 2130837508;
    public static final int actionbar_compat_logo = 2130837509;
    public static final int actionbar_compat_logo_up = 2130837510;
    public static final int actionbar_compat_logo_up_dark = 2130837511;
    public static final int actionbar_compat_logo_up_notpressed = 2130837512;
    public static final int actionbar_compat_logo_up_pressed = 2130837513;
    public static final int actionbar_done = 2130837514;
    public static final int actionbar_dropdown = 2130837515;
    public static final int actionbar_dropdown_icon_down = 2130837516;
    public static final int actionbar_dropdown_icon_down_dark = 2130837517;
    public static final int actionbar_dropdown_item = 2130837518;
    public static final int actionbar_forward = 2130837519;
    public static final int actionbar_honey_logo = 2130837520;
    public static final int actionbar_icon_actionoverflow_dark = 2130837521;
    public static final int actionbar_icon_actionoverflow_notpressed = 2130837522;
    public static final int actionbar_icon_actionoverflow_pressed = 2130837523;
    public static final int actionbar_icon_add_computer_notpressed = 2130837524;
    public static final int actionbar_icon_add_computer_pressed = 2130837525;
    public static final int actionbar_icon_add_contact_notpressed = 2130837526;
    public static final int actionbar_icon_add_contact_pressed = 2130837527;
    public static final int actionbar_icon_add_group_notpressed = 2130837528;
    public static final int actionbar_icon_add_group_pressed = 2130837529;
    public static final int actionbar_icon_done_notpressed = 2130837530;
    public static final int actionbar_icon_done_pressed = 2130837531;
    public static final int actionbar_icon_logout = 2130837532;
    public static final int actionbar_icon_logout_dark = 2130837533;
    public static final int actionbar_overflow = 2130837534;
    public static final int actionbar_separator = 2130837535;
    public static final int actionbar_up = 2130837536;
    public static final int background = 2130837537;
    public static final int bubble_left = 2130837538;
    public static final int bubble_right = 2130837539;
    public static final int bubble_vertical = 2130837540;
    /**
     * The step from 2130837540 on bubble_vertical to 2130837542 here leaves 2130837541, which the
     * static block gives to button_back.
     */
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
    /**
     * Values jump from 2130837551 on button_grau_pressed to 2130837557 here; the five numbers
     * between go, in order, to button_home, button_nenu, buttonbar_background, buttonbar_logo and
     * buttonbar_separator in the static block.
     */
    public static final int checkbox_active = 2130837557;
    public static final int checkbox_active_disabled = 2130837558;
    public static final int checkbox_inactive = 2130837559;
    public static final int checkbox_inactive_disabled = 2130837560;
    public static final int clientoptionsview_selector = 2130837561;
    public static final int connect_dropdown_button = 2130837562;
    /**
     * Same simple name as IdResources.connect_logo, but that field holds 2131558513. With static
     * imports of both classes the name becomes ambiguous, so refer to it through the class name.
     */
    public static final int connect_logo = 2130837563;
    public static final int connect_logo_label = 2130837564;
    /**
     * Also declared in IdResources with another value. 2130837565 is skipped between
     * connect_logo_label and this line because cursor receives it in the static block.
     */
    public static final int delete = 2130837566;
    public static final int dropdown = 2130837567;
    public static final int dropdown_button = 2130837568;
    public static final int dropdown_button_pressed = 2130837569;
    public static final int dropdownlist_background = 2130837570;
    /**
     * Shares its name with IdResources.filetransfer_clip, whose value is 2131558600, not
     * 2130837571.
     */
    public static final int filetransfer_clip = 2130837571;
    public static final int filetransfer_clip_notpressed = 2130837572;
    public static final int filetransfer_clip_pressed = 2130837573;
    public static final int filetransfer_icon_file = 2130837574;
    public static final int filetransfer_icon_folder = 2130837575;
    public static final int filetransfer_show_local_files_bg = 2130837576;
    public static final int filetransfer_show_remote_files_bg = 2130837577;
    public static final int help_click = 2130837578;
    public static final int help_double = 2130837579;
    public static final int help_drag = 2130837580;
    public static final int help_item_background = 2130837581;
    public static final int help_mouse = 2130837582;
    public static final int help_scroll = 2130837583;
    public static final int help_swipe = 2130837584;
    public static final int help_tap = 2130837585;
    public static final int help_zoom = 2130837586;
    public static final int history_dropdown_background = 2130837587;
    public static final int history_dropdown_icon_computer = 2130837588;
    public static final int history_dropdown_icon_computer_pressed = 2130837589;
    public static final int history_dropdown_icon_computer_unpressed = 2130837590;
    public static final int history_dropdown_pressed = 2130837591;
    public static final int history_highlight = 2130837592;
    public static final int icon = 2130837593;
    public static final int key_extra_alt = 2130837594;
    public static final int key_extra_apple = 2130837595;
    public static final int key_extra_ctrl = 2130837596;
    public static final int key_extra_exit = 2130837597;
    public static final int key_extra_keyboard = 2130837598;
    public static final int key_extra_shift = 2130837599;
    public static final int key_extra_win = 2130837600;
    public static final int keyboard_key_normal = 2130837601;
    public static final int keyboard_key_selected = 2130837602;
    public static final int keyboard_selector = 2130837603;
    public static final int keymodifier_selector = 2130837604;
    public static final int keymodifiers_button_normal = 2130837605;
    public static final int keymodifiers_button_pressed = 2130837606;
    public static final int lineinput = 2130837607;
    public static final int lineinput_disabled = 2130837608;
    public static final int list_button_blue_connect = 2130837609;
    public static final int list_button_blue_connect_pressed = 2130837610;
    public static final int list_icon_computer_offline = 2130837611;
    public static final int list_icon_computer_online = 2130837612;
    public static final int list_icon_contact_offline = 2130837613;
    public static final int list_icon_contact_online = 2130837614;
    public static final int list_icon_folder = 2130837615;
    public static final int listicon_shared_group_owned = 2130837616;
    public static final int listicon_shared_group_shared = 2130837617;
    public static final int listitem_partner_content = 2130837618;
    public static final int listitem_partner_content_notpressed = 2130837619;
    public static final int listitem_partner_icon = 2130837620;
    public static final int listitem_selector = 2130837621;
    public static final int listview_item_background_normal = 2130837622;
    public static final int listview_item_background_selected = 2130837623;
    public static final int logfile_refresh = 2130837624;
    public static final int logfile_sendmail = 2130837625;
    public static final int mouse_actived = 2130837626;
    /**
     * The gap at 2130837627, between mouse_actived and this line, belongs to mouse_off in the
     * static block.
     */
    public static final int nav_show_my_files = 2130837628;
    public static final int nav_show_my_files_pressed = 2130837629;
    public static final int nav_show_remote_files = 2130837630;
    public static final int nav_show_remote_files_pressed = 2130837631;
    public static final int note_background = 2130837632;
    public static final int note_left = 2130837633;
    public static final int note_right_small = 2130837634;
    public static final int note_top = 2130837635;
    public static final int notfinal___listitem_partner_content_pressed = 2130837636;
    public static final int notification = 2130837637;
    public static final int option_listdialog_arrow = 2130837638;
    public static final int options_background = 2130837639;
    public static final int options_separator = 2130837640;
    public static final int page_indicator_active = 2130837641;
    public static final int page_indicator_inactive = 2130837642;
    public static final int progress_bg_holo_light = 2130837643;
    public static final int progress_primary_holo_light = 2130837644;
    /**
     * Same name as IdResources.session_showtoolbar, which holds 2131558437; the two are
     * independent fields in separate classes.
     */
    public static final int session_showtoolbar = 2130837645;
    public static final int session_toolbar_button_normal = 2130837646;
    public static final int session_toolbar_button_selected = 2130837647;
    public static final int session_toolbar_button_selector = 2130837648;
    public static final int spinner = 2130837649;
    /**
     * The stoolbar_ fields form an unbroken run from 2130837650 here to 2130837665 on
     * stoolbar_zoomout.
     */
    public static final int stoolbar_close = 2130837650;
    public static final int stoolbar_close_lock = 2130837651;
    public static final int stoolbar_ctrl_alt_del = 2130837652;
    public static final int stoolbar_hidetoolbar = 2130837653;
    public static final int stoolbar_im_mouse = 2130837654;
    public static final int stoolbar_im_touch = 2130837655;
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
    /**
     * The tabbar_ fields likewise run without a gap, from 2130837675 here to 2130837685 on
     * tabbar_verlauf.
     */
    public static final int tabbar_button_active = 2130837675;
    public static final int tabbar_button_inactive = 2130837676;
    public static final int tabbar_icon_connect = 2130837677;
    public static final int tabbar_icon_connect_active = 2130837678;
    public static final int tabbar_icon_filetransfer = 2130837679;
    public static final int tabbar_icon_filetransfer_active = 2130837680;
    public static final int tabbar_icon_options = 2130837681;
    public static final int tabbar_icon_options_pressed = 2130837682;
    public static final int tabbar_icon_partnerlist = 2130837683;
    public static final int tabbar_icon_partnerlist_active = 2130837684;
    public static final int tabbar_verlauf = 2130837685;
    public static final int test_overflow = 2130837686;
    public static final int toast_custom_background = 2130837687;
    public static final int toolbar_reqctrl = 2130837688;
    public static final int touch_actived = 2130837689;
    public static final int transparent = 2130837690;
    public static final int tutorial_background = 2130837691;
    public static final int tutorial_step1 = 2130837692;
    public static final int tutorial_step2 = 2130837693;
    public static final int tutorial_step3_bus = 2130837694;
    public static final int tutorial_step3_free = 2130837695;
    public static final int tutorial_step4 = 2130837696;
    public static final int tutorial_topbar_background = 2130837697;
    /**
     * The sequence passes over 2130837698 here, and tv_notification_icon receives it in the static
     * block.
     */
    public static final int tvprogressbar = 2130837699;
    /**
     * Top of the range at 2130837700; every number from the lowest field up to this one is already
     * taken.
     */
    public static final int widget_toolbar_button_background_selector = 2130837700;
    /**
     * Blank finals: the declaration gives no value, so each must be assigned exactly once in the
     * static block below or the class fails to compile. They are not constant variables, so they
     * cannot appear as switch case labels. Readers in other classes fetch them at run time instead
     * of holding a copied value.
     */
    public static final int button_back;
    public static final int button_home;
    public static final int button_nenu;
    public static final int buttonbar_background;
    public static final int buttonbar_logo;
    public static final int buttonbar_separator;
    public static final int cursor;
    public static final int mouse_off;
    public static final int tv_notification_icon;

    static {
        // Runs once during class initialization. A read of any of these nine fields from another
        // class triggers that initialization. A read of a field whose value is on its declaration
        // line does not, because the compiler has already copied that value into the reader.
        button_back = 2130837541;
        button_home = 2130837552;
        button_nenu = 2130837553;
        buttonbar_background = 2130837554;
        buttonbar_logo = 2130837555;
        buttonbar_separator = 2130837556;
        cursor = 2130837565;
        mouse_off = 2130837627;
        // Last of the nine; once this line has run, no field of the class still holds its default
        // zero.
        tv_notification_icon = 2130837698;
    }
}
