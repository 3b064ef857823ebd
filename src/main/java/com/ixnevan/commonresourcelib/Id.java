/*
 * Holds named int constants for other code to look up. Some are written in decimal and some in
 * hex, but both share one range: 0x7f0d0000 equals 2131558400, and together the constants fill
 * 2131558400 through 2131558622 with each value used exactly once. All are constant variables, so
 * a referencing class takes in the value when it is compiled and must be recompiled to see a
 * change. The same property lets them serve as switch case labels, where two equal values would
 * not compile. The order of the lines does not follow the order of the values.
 */
package com.ixnevan.commonresourcelib;

/**
 * Final and made only of static constants, so it keeps no state and needs no order of use; a value
 * is read by its qualified name, such as Id.toolbar.
 */
public final class Id {
	/**
	 * LinearLayout01 is declared first, but its value 2131558573 sits between View01 (2131558572)
	 * and LineInputButton1 (2131558574) much further down, so a free value has to be found by
	 * scanning the values rather than the line order.
	 */
	public static final int LinearLayout01 = 2131558573;
	public static final int passInputTextView = 2131558464;
	public static final int passInputText = 2131558465;
	public static final int separatorTop = 2131558466;
	public static final int passInputButtonOk = 2131558467;
	public static final int separatorOkCancel = 2131558468;
	/**
	 * passInputButtonOkICS takes 2131558471 ahead of separatorCancelOk (2131558470) and
	 * passInputButtonCancel (2131558469), so this run ends 467, 468, 471, 470, 469; the set
	 * 2131558464 to 2131558471 is still complete.
	 */
	public static final int passInputButtonOkICS = 2131558471;
	public static final int separatorCancelOk = 2131558470;
	public static final int passInputButtonCancel = 2131558469;
	/**
	 * tvDialogMessage (2131558474) comes before dialog_progress_wheel and dialog_progress_text
	 * (2131558472 and 2131558473); 2131558475 belongs to custom_dialog_container, declared further
	 * down.
	 */
	public static final int tvDialogMessage = 2131558474;
	public static final int dialog_progress_wheel = 2131558472;
	public static final int dialog_progress_text = 2131558473;
	/**
	 * The button and separator values 2131558476 through 2131558484 are interleaved rather than in
	 * line order; separatorPosNeutral at 2131558477 precedes tvDialogInputButtonPositive at
	 * 2131558476.
	 */
	public static final int separatorPosNeutral = 2131558477;
	public static final int tvDialogInputButtonPositive = 2131558476;
	public static final int separatorNeutralNeg = 2131558479;
	public static final int tvDialogInputButtonNeutral = 2131558478;
	public static final int separatorNeutralPos = 2131558483;
	public static final int tvDialogInputButtonPositiveICS = 2131558484;
	public static final int separatorNegNeutral = 2131558481;
	public static final int tvDialogInputButtonNegative = 2131558480;
	public static final int tvDialogInputButtonNeutralICS = 2131558482;
	/**
	 * From layout_root at 2131558485, the values rise by one per line without a break up to
	 * logEvent_SendEmail at 2131558567.
	 */
	public static final int layout_root = 2131558485;
	public static final int dialog_standard_image = 2131558486;
	public static final int dialog_standard_text = 2131558487;
	public static final int dropdownlist_item_title = 2131558488;
	public static final int dropdownlist_items = 2131558489;
	public static final int textView2 = 2131558490;
	public static final int editComputerId = 2131558491;
	public static final int editComputerAlias = 2131558492;
	public static final int editComputerPassword = 2131558493;
	public static final int editComputerSpinner = 2131558494;
	public static final int editComputerNotes = 2131558495;
	public static final int editPartnerAccount = 2131558496;
	public static final int textView3 = 2131558497;
	public static final int editPartnerAlias = 2131558498;
	public static final int textView4 = 2131558499;
	public static final int editPartnerGroupSpinner = 2131558500;
	public static final int textView5 = 2131558501;
	public static final int editPartnerNotes = 2131558502;
	public static final int plGroupListView = 2131558503;
	public static final int signIn = 2131558504;
	public static final int plAccountName = 2131558505;
	public static final int plAccountPassword = 2131558506;
	public static final int plAutoLogin = 2131558507;
	public static final int plConnectButton = 2131558508;
	public static final int LoginRegisterNoteTop = 2131558509;
	public static final int plRegisterButton = 2131558510;
	public static final int plGroupDetailsListView = 2131558511;
	public static final int plGroupDetailsListNoItems = 2131558512;
	public static final int connect_logo = 2131558513;
	public static final int connectLayoutAutocomplete = 2131558514;
	public static final int historyButton = 2131558515;
	public static final int mainEnterID = 2131558516;
	public static final int connectButton = 2131558517;
	public static final int connectButtonWOArrow = 2131558518;
	public static final int demoButtonLayout = 2131558519;
	public static final int demoLayout = 2131558520;
	public static final int demoButton = 2131558521;
	public static final int filetransfer_switch_to_local = 2131558522;
	public static final int filetransfer_switch_to_remote = 2131558523;
	public static final int fileList = 2131558524;
	public static final int filetransfer_bubble_switch_to_remote = 2131558525;
	public static final int filetransfer_bubble_switch_to_local = 2131558526;
	public static final int filetransfer_navigation = 2131558527;
	public static final int filetransfer_backarrow = 2131558528;
	public static final int filetransfer_main = 2131558529;
	public static final int filetransfer_groups_list = 2131558530;
	public static final int filetransfer_button_history = 2131558531;
	public static final int filetransfer_edittext_id = 2131558532;
	public static final int filetransfer_login_button = 2131558533;
	public static final int filetransfer_radiogroup = 2131558534;
	public static final int filetransfer_navigation_connect = 2131558535;
	public static final int filetransfer_navigation_partner = 2131558536;
	public static final int filetransfer_partner_list = 2131558537;
	public static final int filetransfer_partner_list_no_items = 2131558538;
	public static final int filetransfer_account_name = 2131558539;
	public static final int filetransfer_account_pw = 2131558540;
	public static final int ftplConnectButton = 2131558541;
	public static final int toolbar = 2131558542;
	public static final int toolbarConnect = 2131558543;
	public static final int toolbarPartner = 2131558544;
	public static final int toolbarFiletransfer = 2131558545;
	public static final int test = 2131558546;
	public static final int toolbarOptions = 2131558547;
	public static final int optionsList = 2131558548;
	public static final int register_root_layout = 2131558549;
	public static final int register_webview = 2131558550;
	public static final int session_info_version_title = 2131558551;
	public static final int session_info_version = 2131558552;
	public static final int session_info_license_header = 2131558553;
	public static final int session_info_license = 2131558554;
	public static final int session_info_connection_type_header = 2131558555;
	public static final int session_info_connection_type = 2131558556;
	public static final int session_info_partner_id_header = 2131558557;
	public static final int session_info_partner_id = 2131558558;
	public static final int session_info_duration_header = 2131558559;
	public static final int session_info_duration = 2131558560;
	public static final int session_info_teamviewer_id_header = 2131558561;
	public static final int session_info_teamviewer_id = 2131558562;
	public static final int logConnection_SendEmail = 2131558563;
	public static final int logConnection_ClearLog = 2131558564;
	public static final int logConnectionWebView = 2131558565;
	public static final int logEvent_Refresh = 2131558566;
	public static final int logEvent_SendEmail = 2131558567;
	/**
	 * logEvent_ClearLog (2131558569) and logEvent_LogLevel (2131558568) are declared in the
	 * reverse of their value order; logEventWebView then resumes at 2131558570.
	 */
	public static final int logEvent_ClearLog = 2131558569;
	public static final int logEvent_LogLevel = 2131558568;
	public static final int logEventWebView = 2131558570;
	public static final int helpWebView = 2131558571;
	/**
	 * View01 at 2131558572 is followed in value by LinearLayout01 (2131558573), declared at the
	 * top of the class, and then LineInputButton1 continues at 2131558574.
	 */
	public static final int View01 = 2131558572;
	public static final int LineInputButton1 = 2131558574;
	public static final int LineInputButton2 = 2131558575;
	public static final int tableRow = 2131558576;
	public static final int group_image = 2131558577;
	public static final int group_layout = 2131558578;
	public static final int group_name = 2131558579;
	public static final int group_shared = 2131558580;
	public static final int list_group_header_title = 2131558581;
	public static final int buddy_image = 2131558582;
	public static final int buddy_layout = 2131558583;
	public static final int buddy_name = 2131558584;
	public static final int buddy_connect_icon = 2131558585;
	public static final int list_header_title = 2131558586;
	public static final int pl_buddy_image = 2131558587;
	public static final int pl_buddy_name = 2131558588;
	public static final int filetransfer_row = 2131558589;
	public static final int filetransfer_image = 2131558590;
	public static final int filetransfer_layout = 2131558591;
	public static final int filetransfer_name = 2131558592;
	public static final int filetransfer_checkbox_layout = 2131558593;
	public static final int filetransfer_checkbox = 2131558594;
	/**
	 * cb_pref_header starts at 2131558596 because 2131558595 belongs to cb_pref_c, declared
	 * further down.
	 */
	public static final int cb_pref_header = 2131558596;
	public static final int cb_pref_text = 2131558597;
	public static final int filetransfer_bubble_clip = 2131558599;
	public static final int filetransfer_clip = 2131558600;
	public static final int clip_selectioncount = 2131558601;
	public static final int spinnerTarget = 2131558602;
	public static final int text = 2131558603;
	public static final int activityTutorial = 2131558604;
	public static final int tutorialText2 = 2131558605;
	/**
	 * activityTutorialTop (2131558607) is declared before tutorialStep3Image (2131558606); the run
	 * continues in order at tutorial_button_backward, 2131558608.
	 */
	public static final int activityTutorialTop = 2131558607;
	public static final int tutorialStep3Image = 2131558606;
	public static final int tutorial_button_backward = 2131558608;
	public static final int tutorial_button_forward = 2131558609;
	public static final int pageIndicatorNew = 2131558610;
	public static final int tutorialpager_bottom = 2131558611;
	public static final int saveComp = 2131558612;
	public static final int cancelComp = 2131558613;
	public static final int savePartner = 2131558614;
	public static final int cancelPartner = 2131558615;
	public static final int addFolder = 2131558616;
	public static final int signout = 2131558617;
	public static final int addBuddyMenu = 2131558618;
	public static final int addComputer = 2131558619;
	public static final int rename = 2131558620;
	public static final int delete = 2131558621;
	/**
	 * fileTransferDisc, at 2131558622, holds the highest value in the class; each declaration
	 * after it fills a place below.
	 */
	public static final int fileTransferDisc = 2131558622;
	/**
	 * custom_dialog_container fills 2131558475, between tvDialogMessage (2131558474) and
	 * tvDialogInputButtonPositive (2131558476).
	 */
	public static final int custom_dialog_container = 2131558475;
	/**
	 * The extraKeyboard values run in line order from 2131558429 to 2131558436, with
	 * DummyKeyboardEdit taking the last.
	 */
	public static final int extraKeyboardLayout = 2131558429;
	public static final int extraKeyboard_close = 2131558430;
	public static final int extraKeyboard_Shift = 2131558431;
	public static final int extraKeyboard_Ctrl = 2131558432;
	public static final int extraKeyboard_Alt = 2131558433;
	public static final int extraKeyboard_WinKey = 2131558434;
	public static final int extraKeyboard_Keyboard = 2131558435;
	public static final int DummyKeyboardEdit = 2131558436;

	/**
	 * These values run in line order from 2131558453 to 2131558460, ending just below
	 * LineInputText (2131558461).
	 */
	public static final int filetransfer_progress_toptext = 2131558453;
	public static final int filetransfer_progress_singlefile = 2131558454;
	public static final int filetransfer_progress_sizeprogress = 2131558455;
	public static final int filetransfer_progress_percentprogress = 2131558456;
	public static final int filetransfer_cancel_button = 2131558457;
	public static final int dialog_im_listview_im = 2131558458;
	public static final int dialog_im_listview_pr_container = 2131558459;
	public static final int dialog_im_listview_pr = 2131558460;
	public static final int textView1 = 2131558462;

	/**
	 * LineInputText (2131558461) lies between dialog_im_listview_pr (2131558460) and textView1
	 * (2131558462), even though it is declared after textView1.
	 */
	public static final int LineInputText = 2131558461;

	/**
	 * list at 2131558463 closes the gap up to passInputTextView at 2131558464.
	 */
	public static final int list = 2131558463;

	/**
	 * options_header_tv (2131558598) and cb_pref_c (2131558595) fill the two places left open in
	 * the cb_pref and clip run higher up.
	 */
	public static final int options_header_tv = 2131558598;
	public static final int cb_pref_c = 2131558595;

	/**
	 * 2131558416 lies between specialKeyboard (2131558415) and toolbar_default (2131558418);
	 * 2131558417 is clientImage, written in hex at the end of the class.
	 */
	public static final int toolbar_bottomtoolbar_background = 2131558416;

	public static final int navigation = 2131558447;

	/**
	 * These run in line order from 2131558448 to 2131558452, directly after navigation
	 * (2131558447).
	 */
	public static final int tutorialpager_top = 2131558448;
	public static final int imageViewHistory = 2131558449;
	public static final int historyText = 2131558450;
	public static final int clientoptions_cb = 2131558451;
	public static final int clientoptions_text = 2131558452;

	/**
	 * main holds the lowest decimal value, 2131558409, which is 0x7f0d0009: 2131558400 plus 9,
	 * directly after separator (0x7f0d0008) in the hex block.
	 */
	public static final int main = 2131558409;
	/**
	 * clientlayout starts at 2131558413 because 2131558410 to 2131558412 (0x7f0d000a to
	 * 0x7f0d000c) belong to the hex dropdown constants.
	 */
	public static final int clientlayout = 2131558413;
	public static final int specialKeyboard_scrollview = 2131558414;
	public static final int specialKeyboard = 2131558415;
	/**
	 * From toolbar_default at 2131558418, the values climb by one per line to
	 * client_button_hidetoolbar at 2131558428, and the extraKeyboard block continues from
	 * 2131558429.
	 */
	public static final int toolbar_default = 2131558418;
	public static final int client_button_close = 2131558419;
	public static final int client_button_ctrl_alt_del = 2131558420;
	public static final int client_button_next_monitor = 2131558421;
	public static final int client_button_keyboard = 2131558422;
	public static final int client_button_input_method = 2131558423;
	public static final int client_button_requestControl = 2131558424;
	public static final int client_button_settings = 2131558425;
	public static final int client_button_win_ui_control = 2131558426;
	public static final int client_button_options = 2131558427;
	public static final int client_button_hidetoolbar = 2131558428;

	public static final int session_showtoolbar = 2131558437;
	
	/**
	 * These nine cover 2131558438 through 2131558446 exactly once, but out of line order:
	 * versioninfo_layout has the lowest and activity_main the highest.
	 */
	public static final int help_ShowHelpCheckBox = 2131558440;
	public static final int copyright_textview = 2131558439;
	public static final int versioninfo_layout = 2131558438;
	public static final int activity_main = 2131558446;
	public static final int helpCloseButton = 2131558441;
	public static final int help_control_container = 2131558442;
	public static final int help_parent = 2131558443;
	public static final int help_zoom_container = 2131558444;
	public static final int help_parent_horizontal = 2131558445;


	/**
	 * The hex constants share the decimal range. 0x7f000000 is 2130706432, and adding 13 × 65536 =
	 * 851968 gives 2131558400, so this block takes 2131558400 to 2131558408 and 2131558410 to
	 * 2131558412.
	 */
	public static final int actionbar_compat = 0x7f0d0000;
	public static final int actionbar_compat_title = 0x7f0d0001;
	/**
	 * item_refresh (0x7f0d0003) is declared before item_refresh_progress (0x7f0d0002), again not
	 * in value order.
	 */
	public static final int actionbar_compat_item_refresh = 0x7f0d0003;
	public static final int actionbar_compat_item_refresh_progress = 0x7f0d0002;
	public static final int menu_refresh = 0x7f0d0004;
	public static final int home_button = 0x7f0d0005;
	public static final int actionbar_compat_title_layout = 0x7f0d0006;
	public static final int actionbar_compat_title_arrow = 0x7f0d0007;
	public static final int separator = 0x7f0d0008;
	/**
	 * actionbar_dropdown_item_text (0x7f0d000b) precedes actionbar_dropdown_item_image
	 * (0x7f0d000a), and dropdown_list then takes 0x7f0d000c.
	 */
	public static final int actionbar_dropdown_item_text = 0x7f0d000b;
	public static final int actionbar_dropdown_item_image = 0x7f0d000a;
	public static final int dropdown_list = 0x7f0d000c;
	
	/**
	 * clientImage, 0x7f0d0011, is 2131558400 + 17 = 2131558417, the place between
	 * toolbar_bottomtoolbar_background (2131558416) and toolbar_default (2131558418).
	 */
	public static final int clientImage = 0x7f0d0011;
}
