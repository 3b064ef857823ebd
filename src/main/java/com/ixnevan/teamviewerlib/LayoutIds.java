package com.ixnevan.teamviewerlib;

/**
 * Layout resource ids as listed in aapt's resource table for this package. Each value is
 * 0x7f030000 plus the entry's index, in alphabetical name order: 0x7f = 127 for the package, 0x03
 * for the layout type, and the low 16 bits numbering the entries. For example 0x7f030000 = 127 *
 * 16777216 + 3 * 65536 = 2130903040, so tutorial_view_toppager at index 0x49 = 73 is 2130903040 +
 * 73 = 2130903113. Each value must equal the id in the resource table the app ships with. A
 * mismatched value makes a layout lookup find another layout or fail. Adding or removing a layout
 * shifts the index of every later name, so these numbers cannot be edited one at a time.
 */
public final class LayoutIds {

    // aapt resource value: 0x7f030000
    public static final int actionbar_compat = 2130903040;

    // aapt resource value: 0x7f030001
    public static final int actionbar_compat_dropdown_item = 2130903041;

    // aapt resource value: 0x7f030002
    public static final int actionbar_compat_dropdown_layout = 2130903042;

    // aapt resource value: 0x7f030003
    public static final int actionbar_compat_overflow_layout = 2130903043;

    // aapt resource value: 0x7f030004
    public static final int actionbar_separator = 2130903044;

    // aapt resource value: 0x7f030005
    public static final int activity_client = 2130903045;

    // aapt resource value: 0x7f030006
    public static final int activity_copyright = 2130903046;

    // aapt resource value: 0x7f030007
    public static final int activity_help_control_container = 2130903047;

    // aapt resource value: 0x7f030008
    public static final int activity_help_mouse = 2130903048;

    // aapt resource value: 0x7f030009
    public static final int activity_help_touch = 2130903049;

    // aapt resource value: 0x7f03000a
    public static final int activity_help_touch2touch = 2130903050;

    // aapt resource value: 0x7f03000b
    public static final int activity_main = 2130903051;

    // aapt resource value: 0x7f03000c
    public static final int activity_options = 2130903052;

    // aapt resource value: 0x7f03000d
    public static final int activity_tutorial_main = 2130903053;

    // aapt resource value: 0x7f03000e
    public static final int autocompletetextview_history_dropdown = 2130903054;

    // aapt resource value: 0x7f03000f
    public static final int clientoptionsview_item_cb = 2130903055;

    // aapt resource value: 0x7f030010
    public static final int clientoptionsview_item_normal = 2130903056;

    // aapt resource value: 0x7f030011
    public static final int dialog_filetransfer_progress = 2130903057;

    // aapt resource value: 0x7f030012
    public static final int dialog_fragment_input_method = 2130903058;

    // aapt resource value: 0x7f030013
    public static final int dialog_fragment_lineinput = 2130903059;

    // aapt resource value: 0x7f030014
    public static final int dialog_fragment_web_loading = 2130903060;

    // aapt resource value: 0x7f030015
    public static final int dialog_lineinput = 2130903061;

    // aapt resource value: 0x7f030016
    public static final int dialog_options_input = 2130903062;

    // aapt resource value: 0x7f030017
    public static final int dialog_passwordinput = 2130903063;

    // aapt resource value: 0x7f030018
    public static final int dialog_progress = 2130903064;

    // aapt resource value: 0x7f030019
    public static final int dialog_teamviewer_frag_dialog = 2130903065;

    // aapt resource value: 0x7f03001a
    public static final int dialog_teamviewer_standard = 2130903066;

    // aapt resource value: 0x7f03001b
    public static final int dropdownlist_item = 2130903067;

    // aapt resource value: 0x7f03001c
    public static final int dropdownlist_layout = 2130903068;

    // aapt resource value: 0x7f03001d
    public static final int dummy_view_vertical = 2130903069;

    // aapt resource value: 0x7f03001e
    public static final int fragment_buddylistdetailscomputer = 2130903070;

    // aapt resource value: 0x7f03001f
    public static final int fragment_buddylistdetailspartner = 2130903071;

    // aapt resource value: 0x7f030020
    public static final int fragment_buddylistgroups = 2130903072;

    // aapt resource value: 0x7f030021
    public static final int fragment_buddylistlogin = 2130903073;

    // aapt resource value: 0x7f030022
    public static final int fragment_buddylistpartner = 2130903074;

    // aapt resource value: 0x7f030023
    public static final int fragment_connect = 2130903075;

    // aapt resource value: 0x7f030024
    public static final int fragment_filetransfer = 2130903076;

    // aapt resource value: 0x7f030025
    public static final int fragment_filetransfer_backarrow = 2130903077;

    // aapt resource value: 0x7f030026
    public static final int fragment_filetransfer_connect_main = 2130903078;

    // aapt resource value: 0x7f030027
    public static final int fragment_filetransfer_groups = 2130903079;

    // aapt resource value: 0x7f030028
    public static final int fragment_filetransfer_login = 2130903080;

    // aapt resource value: 0x7f030029
    public static final int fragment_filetransfer_navigation = 2130903081;

    // aapt resource value: 0x7f03002a
    public static final int fragment_filetransfer_partner = 2130903082;

    // aapt resource value: 0x7f03002b
    public static final int fragment_filetransfer_pl_login = 2130903083;

    // aapt resource value: 0x7f03002c
    public static final int fragment_navigation = 2130903084;

    // aapt resource value: 0x7f03002d
    public static final int fragment_options = 2130903085;

    // aapt resource value: 0x7f03002e
    public static final int fragment_register = 2130903086;

    // aapt resource value: 0x7f03002f
    public static final int fragment_session_info = 2130903087;

    // aapt resource value: 0x7f030030
    public static final int fragment_showconnectionlog = 2130903088;

    // aapt resource value: 0x7f030031
    public static final int fragment_showeventlog = 2130903089;

    // aapt resource value: 0x7f030032
    public static final int fragment_versioninfo = 2130903090;

    // aapt resource value: 0x7f030033
    public static final int help = 2130903091;

    // aapt resource value: 0x7f030034
    public static final int lineinput = 2130903092;

    // aapt resource value: 0x7f030035
    public static final int listitem_buddylistgroups = 2130903093;

    // aapt resource value: 0x7f030036
    public static final int listitem_buddylistgroups_header = 2130903094;

    // aapt resource value: 0x7f030037
    public static final int listitem_buddylistpartner = 2130903095;

    // aapt resource value: 0x7f030038
    public static final int listitem_buddylistpartner_header = 2130903096;

    // aapt resource value: 0x7f030039
    public static final int listitem_computerselection = 2130903097;

    // aapt resource value: 0x7f03003a
    public static final int listitem_filetransfer = 2130903098;

    // aapt resource value: 0x7f03003b
    public static final int listitem_options = 2130903099;

    // aapt resource value: 0x7f03003c
    public static final int listitem_options_dialog = 2130903100;

    // aapt resource value: 0x7f03003d
    public static final int listitem_options_header = 2130903101;

    // aapt resource value: 0x7f03003e
    public static final int logconnection = 2130903102;

    // aapt resource value: 0x7f03003f
    public static final int logevent = 2130903103;

    // aapt resource value: 0x7f030040
    public static final int popupwindow_filetransfer_clip = 2130903104;

    // aapt resource value: 0x7f030041
    public static final int skeleton = 2130903105;

    // aapt resource value: 0x7f030042
    public static final int spinner_buddylistdetails = 2130903106;

    // aapt resource value: 0x7f030043
    public static final int toast_mouse_activated = 2130903107;

    // aapt resource value: 0x7f030044
    public static final int toast_touch_activated = 2130903108;

    // aapt resource value: 0x7f030045
    public static final int tutorial_view_page1 = 2130903109;

    // aapt resource value: 0x7f030046
    public static final int tutorial_view_page2 = 2130903110;

    // aapt resource value: 0x7f030047
    public static final int tutorial_view_page3 = 2130903111;

    // aapt resource value: 0x7f030048
    public static final int tutorial_view_page4 = 2130903112;

    // aapt resource value: 0x7f030049
    public static final int tutorial_view_toppager = 2130903113;
}
