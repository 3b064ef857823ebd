/*
 * Holds int identifiers as public static final fields of a final class with no methods. Fields
 * initialized in their declaration are compile-time constants that javac inlines into callers, and
 * they can be switch case labels. The blank finals get their values from the static block at class
 * initialization and can only be compared at run time, for example with if chains. Every value has
 * the high half 0x7f0d, and several names repeat in LayoutIds with other numbers.
 */
package com.ixnevan.remotecontrollib;

public final class ViewIds {

    /**
     * Same name as LayoutIds.actionbar_compat but a different value (0x7f0d0000 against
     * 0x7f030000). A static import of both classes would make the simple name ambiguous.
     */
    public static final int actionbar_compat = 0x7f0d0000;
	public static final int actionbar_compat_title = 0x7f0d0001;
    public static final int actionbar_compat_item_refresh_progress = 0x7f0d0002;
    public static final int actionbar_compat_item_refresh = 0x7f0d0003;
    public static final int menu_refresh = 0x7f0d0004;
    public static final int home_button = 0x7f0d0005;
    public static final int actionbar_compat_title_layout = 0x7f0d0006;
    public static final int actionbar_compat_title_arrow = 0x7f0d0007;
    public static final int separator = 0x7f0d0008;
    /**
     * dropdown_list jumps to 0x7f0d000c. The skipped values 0x7f0d0009 to 0x7f0d000b belong to
     * main and the two fields below, which are set in the static block.
     */
    public static final int dropdown_list = 0x7f0d000c;
    /**
     * Blank final, assigned 0x7f0d000a in the static block. It and the next field are not
     * constants, so a switch over the actionbar ids can't list them.
     */
    public static final int actionbar_dropdown_item_image;
    public static final int actionbar_dropdown_item_text;
    
    public static final int main;

    public static final int tutorial_button_backward;
    public static final int tutorial_button_forward;
    public static final int tutorialpager_top;
    public static final int pageIndicatorNew;
    
    /**
     * clientImage (0x7f0d0011), toolbar_bottomtoolbar_background (0x7f0d0010) and clientlayout
     * (0x7f0d000d) are all set at class initialization.
     */
    public static final int clientImage;
    public static final int toolbar_bottomtoolbar_background;
    public static final int clientlayout;

    /**
     * The ten client_button ids run consecutively from 0x7f0d0013 to 0x7f0d001c in declaration
     * order. Because they are blank finals, a handler has to test them with comparisons rather
     * than case labels.
     */
    public static final int client_button_close;
    public static final int client_button_ctrl_alt_del;
    public static final int client_button_next_monitor;
    public static final int client_button_keyboard;
    public static final int client_button_input_method;
    public static final int client_button_requestControl;
    public static final int client_button_settings;
    public static final int client_button_win_ui_control;
    public static final int client_button_options;
    public static final int client_button_hidetoolbar;
    /**
     * extraKeyboard_close (0x7f0d001e) is one above extraKeyboardLayout (0x7f0d001d), even though
     * it is declared first.
     */
    public static final int extraKeyboard_close;
    public static final int extraKeyboardLayout;

    /**
     * These five continue from 0x7f0d001f to 0x7f0d0023 in declaration order.
     */
    public static final int extraKeyboard_Shift;
    public static final int extraKeyboard_Ctrl;
    public static final int extraKeyboard_Alt;
    public static final int extraKeyboard_WinKey;
    public static final int extraKeyboard_Keyboard;

    /**
     * specialKeyboard is a blank final with 0x7f0d000f, while specialKeyboard_scrollview below is
     * a constant one lower, 0x7f0d000e.
     */
    public static final int specialKeyboard;
    public static final int specialKeyboard_scrollview = 0x7f0d000e;
    public static final int DummyKeyboardEdit;

    /**
     * The five progress and cancel ids are consecutive, 0x7f0d0035 to 0x7f0d0039, and all come
     * from the static block.
     */
    public static final int filetransfer_progress_toptext;
    public static final int filetransfer_progress_singlefile;
    public static final int filetransfer_progress_sizeprogress;
    public static final int filetransfer_progress_percentprogress;
	public static final int filetransfer_cancel_button;

    /**
     * imageViewHistory and historyText (0x7f0d0031, 0x7f0d0032) are blank finals, yet the next two
     * values, 0x7f0d0033 and 0x7f0d0034, are constants.
     */
    public static final int imageViewHistory;
    public static final int historyText;
    public static final int clientoptions_cb= 0x7f0d0033;
    public static final int clientoptions_text = 0x7f0d0034;

    public static final int tutorialpager_bottom;
    public static final int versioninfo_layout = 0x7f0d0026;
    public static final int copyright_textview = 0x7f0d0027;

    public static final int session_showtoolbar;
    public static final int clip_selectioncount;
    /**
     * text holds 0x7f0d00cb, far above the values around it in this file, so position again says
     * nothing about value.
     */
    public static final int text = 0x7f0d00cb;

    /**
     * Among the help fields only helpWebView is a constant. help_ShowHelpCheckBox through
     * help_parent_horizontal, including helpCloseButton, get 0x7f0d0028 to 0x7f0d002d at class
     * initialization.
     */
    public static final int helpWebView = 0x7f0d00ab;
    public static final int help_ShowHelpCheckBox;

    public static final int helpCloseButton;
    public static final int help_control_container;
    public static final int help_parent;
    public static final int help_zoom_container;
    public static final int help_parent_horizontal;
    public static final int navigation;

    /**
     * LineInputText is a blank final (0x7f0d003d), while the two buttons, LinearLayout01 and
     * View01 are constants from 0x7f0d00ac to 0x7f0d00af.
     */
    public static final int LineInputText;
    public static final int LineInputButton1 = 0x7f0d00ae;
    public static final int LineInputButton2 = 0x7f0d00af;
    public static final int LinearLayout01 = 0x7f0d00ad;
    public static final int View01 = 0x7f0d00ac;

    /**
     * The logEvent group is all constants, 0x7f0d00a6 to 0x7f0d00aa, but the logConnection group
     * below is all blank finals, 0x7f0d00a3 to 0x7f0d00a5. Only the first group can share one
     * switch.
     */
    public static final int logEventWebView = 0x7f0d00aa;
    public static final int logEvent_Refresh = 0x7f0d00a6;
    public static final int logEvent_SendEmail = 0x7f0d00a7;
    public static final int logEvent_LogLevel = 0x7f0d00a8;
    public static final int logEvent_ClearLog = 0x7f0d00a9;

    public static final int logConnectionWebView;
    public static final int logConnection_SendEmail;
    public static final int logConnection_ClearLog;

    /**
     * Each session_info value is one above its header or title, for example 0x7f0d0097 then
     * 0x7f0d0098. The headers are constants and the values are blank finals.
     */
    public static final int session_info_version_title = 0x7f0d0097;
    public static final int session_info_version;

    /**
     * This header does not follow that pattern: it is a blank final too (0x7f0d0099), so unlike
     * the other headers it can't be a case label.
     */
    public static final int session_info_license_header;
    public static final int session_info_license;

    public static final int session_info_partner_id_header = 0x7f0d009d;
    public static final int session_info_partner_id;

    public static final int session_info_connection_type_header = 0x7f0d009b;
    public static final int session_info_connection_type;

    public static final int session_info_teamviewer_id_header = 0x7f0d00a1;
    public static final int session_info_teamviewer_id;

    public static final int session_info_duration_header = 0x7f0d009f;
    public static final int session_info_duration;

    /**
     * register_root_layout and register_webview take 0x7f0d0095 and 0x7f0d0096 from the static
     * block.
     */
    public static final int register_root_layout;
    public static final int register_webview;

    public static final int optionsList;
    public static final int connect_logo = 0x7f0d0071;


    /**
     * These ids interleave with constants: connect_logo is 0x7f0d0071 and
     * connectLayoutAutocomplete is 0x7f0d0072, followed by historyButton 0x7f0d0073, mainEnterID
     * 0x7f0d0074, connectButton 0x7f0d0075 and connectButtonWOArrow 0x7f0d0076.
     */
    public static final int mainEnterID;

    public static final int historyButton;
    public static final int connectButton;
    public static final int connectButtonWOArrow;
    
    /**
     * demoButtonLayout (0x7f0d0077) and demoButton (0x7f0d0079) are blank finals on either side of
     * the constant demoLayout (0x7f0d0078).
     */
    public static final int demoButtonLayout;
    public static final int demoButton;

    /**
     * The ids from fileList to ftplConnectButton fill 0x7f0d007a to 0x7f0d008d. The one exception
     * is 0x7f0d0086, which is the constant filetransfer_radiogroup.
     */
    public static final int fileList;

    public static final int filetransfer_switch_to_local;
    public static final int filetransfer_switch_to_remote;
    
    public static final int filetransfer_bubble_switch_to_remote;
    public static final int filetransfer_bubble_switch_to_local;

    public static final int filetransfer_navigation;
    public static final int filetransfer_backarrow;
    public static final int filetransfer_main;
    public static final int filetransfer_groups_list;
    public static final int filetransfer_button_history;
    public static final int filetransfer_edittext_id;
    public static final int filetransfer_login_button;

    public static final int filetransfer_navigation_connect;
    public static final int filetransfer_navigation_partner;

    public static final int filetransfer_partner_list;
    public static final int filetransfer_partner_list_no_items;
    public static final int filetransfer_account_name;
    public static final int filetransfer_account_pw;
    public static final int ftplConnectButton;

    public static final int filetransfer_layout = 0x7f0d00bf;

    
    /**
     * toolbar to toolbarFiletransfer are 0x7f0d008e to 0x7f0d0091, and toolbarOptions is
     * 0x7f0d0093. The value between them, 0x7f0d0092, is the constant test.
     */
    public static final int toolbar;
    public static final int toolbarConnect;
    public static final int toolbarPartner;
    public static final int toolbarFiletransfer;
    public static final int toolbarOptions;
    
    
    public static final int filetransfer_radiogroup = 0x7f0d0086;
    
    public static final int demoLayout = 0x7f0d0078;
    
    public static final int passInputTextView = 0x7f0d0040;
    public static final int passInputText = 0x7f0d0041;
    
    public static final int test = 0x7f0d0092;

    /**
     * These values are not contiguous. The edit fields take 0x7f0d005b to 0x7f0d005f, and saveComp
     * and cancelComp take 0x7f0d00d4 and 0x7f0d00d5. addComputer, rename, delete and
     * fileTransferDisc take 0x7f0d00db to 0x7f0d00de.
     */
    public static final int addComputer;
    public static final int cancelComp;
    public static final int saveComp;
    public static final int editComputerId;
    public static final int editComputerAlias;
    public static final int editComputerPassword;
    public static final int editComputerSpinner;
    public static final int editComputerNotes;
    public static final int rename;
    public static final int delete;
    public static final int fileTransferDisc;
    
    /**
     * tableRow, group_image and group_layout are constants 0x7f0d00b0 to 0x7f0d00b2. group_name
     * and group_shared continue at 0x7f0d00b3 and 0x7f0d00b4 as blank finals.
     */
    public static final int tableRow = 0x7f0d00b0;
    public static final int group_image = 0x7f0d00b1;
    public static final int group_layout = 0x7f0d00b2;
    public static final int group_name;
    public static final int group_shared;
    
    public static final int list_group_header_title;
    
    /**
     * The buddy ids take 0x7f0d00b6 to 0x7f0d00b9 and the pl_buddy ids 0x7f0d00bb and 0x7f0d00bc.
     * They skip 0x7f0d00ba, which is the constant list_header_title.
     */
    public static final int buddy_image;
    public static final int buddy_layout;
    public static final int buddy_name;
    public static final int buddy_connect_icon;
    
    public static final int pl_buddy_image;
    public static final int pl_buddy_name;
    
    /**
     * dialog_im_listview_pr_container, dialog_im_listview_pr and dialog_im_listview_im get
     * 0x7f0d003b, 0x7f0d003c and 0x7f0d003a, so here too value order differs from declaration
     * order.
     */
    public static final int dialog_im_listview_pr_container;
    public static final int dialog_im_listview_pr;
    public static final int dialog_im_listview_im;
    
    public static final int list_header_title = 0x7f0d00ba;
    
    public static final int signout;
    
    /**
     * These ids run from 0x7f0d0067 to 0x7f0d0070 as blank finals. The constants signIn
     * (0x7f0d0068) and LoginRegisterNoteTop (0x7f0d006d) fill two of the gaps.
     */
    public static final int plGroupListView;
    public static final int plAccountName;
    public static final int plAccountPassword;
    public static final int plAutoLogin;
    public static final int plConnectButton;
    public static final int plRegisterButton;
    public static final int plGroupDetailsListView;
    public static final int plGroupDetailsListNoItems;
    
    public static final int connectLayoutAutocomplete = 0x7f0d0072;

    /**
     * filetransfer_name, filetransfer_checkbox_layout and filetransfer_checkbox are consecutive at
     * 0x7f0d00c0 to 0x7f0d00c2.
     */
    public static final int filetransfer_name;
    public static final int filetransfer_checkbox_layout;
    public static final int filetransfer_checkbox;
    
    /**
     * The progress and password dialog ids from passInputTextView down to here are constants from
     * 0x7f0d0040 to 0x7f0d0049, so each of them can be a case label.
     */
    public static final int dialog_progress_wheel = 0x7f0d0048;
    public static final int dialog_progress_text = 0x7f0d0049;
    
    public static final int passInputButtonOk = 0x7f0d0043;
    public static final int passInputButtonCancel = 0x7f0d0045;
    
	public static final int dialog_standard_image = 0x7f0d0056;
	public static final int dialog_standard_text = 0x7f0d0057;
    
    public static final int separatorTop = 0x7f0d0042;
    public static final int separatorOkCancel = 0x7f0d0044;
    
    public static final int passInputButtonOkICS = 0x7f0d0047;
    public static final int separatorCancelOk = 0x7f0d0046;
    
    /**
     * The textView fields are constants and the editPartner fields are blank finals, yet their
     * values interleave: editPartnerAccount 0x7f0d0060, textView3 0x7f0d0061, editPartnerAlias
     * 0x7f0d0062, textView4 0x7f0d0063, continuing up to editPartnerNotes 0x7f0d0066.
     */
    public static final int textView5 = 0x7f0d0065;
    public static final int textView4 = 0x7f0d0063;
    public static final int editPartnerNotes;
    public static final int editPartnerGroupSpinner;
    public static final int editPartnerAlias;
    public static final int editPartnerAccount;
    public static final int textView3 = 0x7f0d0061;
    public static final int textView2 = 0x7f0d005a;
    public static final int textView1 = 0x7f0d003e;
    /**
     * dropdownlist_items (0x7f0d0059) and dropdownlist_item_title (0x7f0d0058) are blank finals
     * just below textView2 (0x7f0d005a).
     */
    public static final int dropdownlist_items;
    public static final int dropdownlist_item_title;
    public static final int separatorNeutralNeg = 0x7f0d004f;
    public static final int separatorPosNeutral = 0x7f0d004d;


	/**
	 * The ten fields here are constants between 0x7f0d004a and 0x7f0d0055. The two values they
	 * leave out, 0x7f0d004d and 0x7f0d004f, are separatorPosNeutral and separatorNeutralNeg just
	 * above.
	 */
	public static final int layout_root = 0x7f0d0055;
	public static final int separatorNeutralPos = 0x7f0d0053;
	public static final int separatorNegNeutral = 0x7f0d0051;
	public static final int tvDialogInputButtonPositiveICS = 0x7f0d0054;
	public static final int tvDialogInputButtonNeutralICS = 0x7f0d0052;
	public static final int tvDialogInputButtonNegative = 0x7f0d0050;
	public static final int tvDialogInputButtonNeutral = 0x7f0d004e;
	public static final int tvDialogInputButtonPositive = 0x7f0d004c;
	public static final int tvDialogMessage = 0x7f0d004a;
	public static final int custom_dialog_container = 0x7f0d004b;
    

    public static final int tutorialStep3Image = 0x7f0d00ce;
    public static final int tutorialText2 = 0x7f0d00cd;

    public static final int LoginRegisterNoteTop = 0x7f0d006d;
    public static final int activityTutorial = 0x7f0d00cc;
    public static final int activityTutorialTop = 0x7f0d00cf;
    /**
     * Not the same number as LayoutIds.activity_main. This one is the constant 0x7f0d002e, while
     * the layout one is a blank final set to 0x7f03000b.
     */
    public static final int activity_main = 0x7f0d002e;
    public static final int cb_pref_c = 0x7f0d00c3;
    public static final int cb_pref_header = 0x7f0d00c4;
    public static final int cb_pref_text = 0x7f0d00c5;
    public static final int list = 0x7f0d003f;
    public static final int options_header_tv = 0x7f0d00c6;
    public static final int signIn = 0x7f0d0068;
    public static final int spinnerTarget = 0x7f0d00ca;

    /**
     * The last nine blank finals. savePartner, cancelPartner, addFolder and addBuddyMenu take
     * 0x7f0d00d6, 0x7f0d00d7, 0x7f0d00d8 and 0x7f0d00da, between the computer save and cancel
     * values and addComputer.
     */
    public static final int addBuddyMenu;
    public static final int addFolder;
    public static final int cancelPartner;
    public static final int savePartner;
    public static final int filetransfer_bubble_clip;
    public static final int filetransfer_clip;
    public static final int filetransfer_image;
    public static final int filetransfer_row;
    public static final int toolbar_default;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The block runs once, when ViewIds is initialized, and must assign each blank final
        // declared above exactly once; a missed or repeated assignment is a compile error. Because
        // callers load these fields at run time, a value changed here reaches them without
        // recompiling, unlike the constants above.
        actionbar_dropdown_item_image = 0x7f0d000a;
        actionbar_dropdown_item_text = 0x7f0d000b;
        main = 0x7f0d0009;
        tutorial_button_backward = 0x7f0d00d0;
        tutorial_button_forward = 0x7f0d00d1;
        tutorialpager_top = 0x7f0d0030;
        pageIndicatorNew = 0x7f0d00d2;
        clientImage = 0x7f0d0011;
        toolbar_bottomtoolbar_background = 0x7f0d0010;
        clientlayout = 0x7f0d000d;
        client_button_close = 0x7f0d0013;
        client_button_ctrl_alt_del = 0x7f0d0014;
        client_button_next_monitor = 0x7f0d0015;
        client_button_keyboard = 0x7f0d0016;
        client_button_input_method = 0x7f0d0017;
        client_button_requestControl = 0x7f0d0018;
        client_button_settings = 0x7f0d0019;
        client_button_win_ui_control = 0x7f0d001a;
        client_button_options = 0x7f0d001b;
        client_button_hidetoolbar = 0x7f0d001c;
        extraKeyboard_close = 0x7f0d001e;
        extraKeyboardLayout = 0x7f0d001d;
        extraKeyboard_Shift = 0x7f0d001f;
        extraKeyboard_Ctrl = 0x7f0d0020;
        extraKeyboard_Alt = 0x7f0d0021;
        extraKeyboard_WinKey = 0x7f0d0022;
        extraKeyboard_Keyboard = 0x7f0d0023;
        specialKeyboard = 0x7f0d000f;
        DummyKeyboardEdit = 0x7f0d0024;
        filetransfer_progress_toptext = 0x7f0d0035;
        filetransfer_progress_singlefile = 0x7f0d0036;
        filetransfer_progress_sizeprogress = 0x7f0d0037;
        filetransfer_progress_percentprogress = 0x7f0d0038;
        filetransfer_cancel_button = 0x7f0d0039;
        imageViewHistory = 0x7f0d0031;
        historyText = 0x7f0d0032;
        tutorialpager_bottom = 0x7f0d00d3;
        session_showtoolbar = 0x7f0d0025;
        clip_selectioncount = 0x7f0d00c9;
        help_ShowHelpCheckBox = 0x7f0d0028;
        helpCloseButton = 0x7f0d0029;
        help_control_container = 0x7f0d002a;
        help_parent = 0x7f0d002b;
        help_zoom_container = 0x7f0d002c;
        help_parent_horizontal = 0x7f0d002d;
        navigation = 0x7f0d002f;
        LineInputText = 0x7f0d003d;
        logConnectionWebView = 0x7f0d00a5;
        logConnection_SendEmail = 0x7f0d00a3;
        logConnection_ClearLog = 0x7f0d00a4;
        session_info_version = 0x7f0d0098;
        session_info_license_header = 0x7f0d0099;
        session_info_license = 0x7f0d009a;
        session_info_partner_id = 0x7f0d009e;
        session_info_connection_type = 0x7f0d009c;
        session_info_teamviewer_id = 0x7f0d00a2;
        session_info_duration = 0x7f0d00a0;
        register_root_layout = 0x7f0d0095;
        register_webview = 0x7f0d0096;
        optionsList = 0x7f0d0094;
        mainEnterID = 0x7f0d0074;
        historyButton = 0x7f0d0073;
        connectButton = 0x7f0d0075;
        connectButtonWOArrow = 0x7f0d0076;
        demoButtonLayout = 0x7f0d0077;
        demoButton = 0x7f0d0079;
        fileList = 0x7f0d007c;
        filetransfer_switch_to_local = 0x7f0d007a;
        filetransfer_switch_to_remote = 0x7f0d007b;
        filetransfer_bubble_switch_to_remote = 0x7f0d007d;
        filetransfer_bubble_switch_to_local = 0x7f0d007e;
        filetransfer_navigation = 0x7f0d007f;
        filetransfer_backarrow = 0x7f0d0080;
        filetransfer_main = 0x7f0d0081;
        filetransfer_groups_list = 0x7f0d0082;
        filetransfer_button_history = 0x7f0d0083;
        filetransfer_edittext_id = 0x7f0d0084;
        filetransfer_login_button = 0x7f0d0085;
        filetransfer_navigation_connect = 0x7f0d0087;
        filetransfer_navigation_partner = 0x7f0d0088;
        filetransfer_partner_list = 0x7f0d0089;
        filetransfer_partner_list_no_items = 0x7f0d008a;
        filetransfer_account_name = 0x7f0d008b;
        filetransfer_account_pw = 0x7f0d008c;
        ftplConnectButton = 0x7f0d008d;
        toolbar = 0x7f0d008e;
        toolbarConnect = 0x7f0d008f;
        toolbarPartner = 0x7f0d0090;
        toolbarFiletransfer = 0x7f0d0091;
        toolbarOptions = 0x7f0d0093;
        addComputer = 0x7f0d00db;
        cancelComp = 0x7f0d00d5;
        saveComp = 0x7f0d00d4;
        editComputerId = 0x7f0d005b;
        editComputerAlias = 0x7f0d005c;
        editComputerPassword = 0x7f0d005d;
        editComputerSpinner = 0x7f0d005e;
        editComputerNotes = 0x7f0d005f;
        rename = 0x7f0d00dc;
        delete = 0x7f0d00dd;
        fileTransferDisc = 0x7f0d00de;
        group_name = 0x7f0d00b3;
        group_shared = 0x7f0d00b4;
        list_group_header_title = 0x7f0d00b5;
        buddy_image = 0x7f0d00b6;
        buddy_layout = 0x7f0d00b7;
        buddy_name = 0x7f0d00b8;
        buddy_connect_icon = 0x7f0d00b9;
        pl_buddy_image = 0x7f0d00bb;
        pl_buddy_name = 0x7f0d00bc;
        dialog_im_listview_pr_container = 0x7f0d003b;
        dialog_im_listview_pr = 0x7f0d003c;
        dialog_im_listview_im = 0x7f0d003a;
        signout = 0x7f0d00d9;
        plGroupListView = 0x7f0d0067;
        plAccountName = 0x7f0d0069;
        plAccountPassword = 0x7f0d006a;
        plAutoLogin = 0x7f0d006b;
        plConnectButton = 0x7f0d006c;
        plRegisterButton = 0x7f0d006e;
        plGroupDetailsListView = 0x7f0d006f;
        plGroupDetailsListNoItems = 0x7f0d0070;
        filetransfer_name = 0x7f0d00c0;
        filetransfer_checkbox_layout = 0x7f0d00c1;
        filetransfer_checkbox = 0x7f0d00c2;
        editPartnerNotes = 0x7f0d0066;
        editPartnerGroupSpinner = 0x7f0d0064;
        editPartnerAlias = 0x7f0d0062;
        editPartnerAccount = 0x7f0d0060;
        dropdownlist_items = 0x7f0d0059;
        dropdownlist_item_title = 0x7f0d0058;
        addBuddyMenu = 0x7f0d00da;
        addFolder = 0x7f0d00d8;
        cancelPartner = 0x7f0d00d7;
        savePartner = 0x7f0d00d6;
        filetransfer_bubble_clip = 0x7f0d00c7;
        filetransfer_clip = 0x7f0d00c8;
        filetransfer_image = 0x7f0d00be;
        filetransfer_row = 0x7f0d00bd;
        // toolbar_default gets 0x7f0d0012, just below the first client_button value, 0x7f0d0013.
        toolbar_default = 0x7f0d0012;
    }

}
