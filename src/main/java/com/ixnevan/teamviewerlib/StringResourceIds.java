/*
 * Holds a single flat table of named int constants, one per user-facing message or label, from
 * connection errors and license messages to file transfer, meeting, options and quick-support
 * texts. The class has no methods or state, so there is no call order to respect: a caller reads a
 * field and passes the number on wherever that message is needed. Fields are listed in strict
 * character-code order of their names, not by value, so neighbouring lines rarely hold
 * neighbouring numbers. All values lie between 2131296256 and 2131296763 and fit well inside the
 * positive int range.
 */
package com.ixnevan.teamviewerlib;

/**
 * Each field is public static final and initialized with a literal, which makes it a compile-time
 * constant. The Java compiler copies such values into every class that reads them. So if a number
 * here changes, classes compiled against the old number keep using it until they are recompiled.
 * Being constants, the fields can also be used directly as switch case labels. The class is final,
 * so it cannot be subclassed to add or override ids.
 */
public final class StringResourceIds {
    /**
     * This is an int, not the exception type of the same name; only the field shares the spelling.
     * It sits first because names starting with an uppercase letter sort before all
     * lowercase-initial names in character-code order. The entries from here to TutorialStep4Text
     * are that uppercase group. sendEmail_ActivityNotFoundException and
     * qs_sendIDMessage_ActivityNotFoundException have their own, different numbers.
     */
    public static final int ActivityNotFoundException = 2131296738;
    /**
     * Shows that the listing follows the name and not the value: DemoInfo5 (2131296705) comes
     * before DemoInfoText (2131296704) because the character 5 sorts before T, although its number
     * is one higher.
     */
    public static final int DemoInfo5 = 2131296705;
    public static final int DemoInfoText = 2131296704;
    /**
     * The three auth-retry ids are consecutive, but in the opposite order to their names:
     * IDS_AUTH_RETRY is 2131296547, the DYN_OR_FIXED_PWD variant is 2131296546, and the PRES_PWD
     * variant is 2131296545.
     */
    public static final int IDS_AUTH_RETRY = 2131296547;
    public static final int IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 2131296546;
    public static final int IDS_AUTH_RETRY_PRES_PWD = 2131296545;
    /**
     * For suffixes 1 to 30 the value equals 2131296562 plus the suffix. For example, _1 is
     * 2131296563 and _19 is 2131296581, which is 2131296562 + 19. A caller holding a numeric
     * server error code could form the id that way within that range.
     */
    public static final int IDS_BUDDY_SERVERERROR_1 = 2131296563;
    /**
     * _10 follows _1 and comes before _2 because names are compared character by character, so '1'
     * then '0' sorts before '2'. The numbers still rise with the numeric suffix: _10 is
     * 2131296572.
     */
    public static final int IDS_BUDDY_SERVERERROR_10 = 2131296572;
    public static final int IDS_BUDDY_SERVERERROR_11 = 2131296573;
    public static final int IDS_BUDDY_SERVERERROR_12 = 2131296574;
    public static final int IDS_BUDDY_SERVERERROR_13 = 2131296575;
    public static final int IDS_BUDDY_SERVERERROR_14 = 2131296576;
    public static final int IDS_BUDDY_SERVERERROR_15 = 2131296577;
    public static final int IDS_BUDDY_SERVERERROR_16 = 2131296578;
    public static final int IDS_BUDDY_SERVERERROR_17 = 2131296579;
    public static final int IDS_BUDDY_SERVERERROR_18 = 2131296580;
    public static final int IDS_BUDDY_SERVERERROR_19 = 2131296581;
    public static final int IDS_BUDDY_SERVERERROR_2 = 2131296564;
    public static final int IDS_BUDDY_SERVERERROR_20 = 2131296582;
    public static final int IDS_BUDDY_SERVERERROR_21 = 2131296583;
    public static final int IDS_BUDDY_SERVERERROR_22 = 2131296584;
    public static final int IDS_BUDDY_SERVERERROR_23 = 2131296585;
    public static final int IDS_BUDDY_SERVERERROR_24 = 2131296586;
    public static final int IDS_BUDDY_SERVERERROR_25 = 2131296587;
    public static final int IDS_BUDDY_SERVERERROR_26 = 2131296588;
    public static final int IDS_BUDDY_SERVERERROR_27 = 2131296589;
    public static final int IDS_BUDDY_SERVERERROR_28 = 2131296590;
    public static final int IDS_BUDDY_SERVERERROR_29 = 2131296591;
    public static final int IDS_BUDDY_SERVERERROR_3 = 2131296565;
    public static final int IDS_BUDDY_SERVERERROR_30 = 2131296592;
    /**
     * There is no _31 field. _32 takes the next value after _30 (2131296592), so it is 2131296593,
     * not 2131296562 + 32 = 2131296594. The base-plus-suffix arithmetic therefore does not hold
     * for 32, and suffixes without a field have no id at all. Look such an id up by name.
     */
    public static final int IDS_BUDDY_SERVERERROR_32 = 2131296593;
    public static final int IDS_BUDDY_SERVERERROR_4 = 2131296566;
    public static final int IDS_BUDDY_SERVERERROR_5 = 2131296567;
    public static final int IDS_BUDDY_SERVERERROR_6 = 2131296568;
    public static final int IDS_BUDDY_SERVERERROR_7 = 2131296569;
    public static final int IDS_BUDDY_SERVERERROR_8 = 2131296570;
    public static final int IDS_BUDDY_SERVERERROR_9 = 2131296571;
    /**
     * The three commercial-use ids are consecutive: TITLE is 2131296508, DETECTED 2131296509 and
     * SUSPECTED 2131296510. The two non-commercial ids follow on at 2131296511 for the title and
     * 2131296512 for the text.
     */
    public static final int IDS_COMMERCIAL_DETECTED = 2131296509;
    public static final int IDS_COMMERCIAL_SUSPECTED = 2131296510;
    public static final int IDS_COMMERCIAL_TITLE = 2131296508;
    /**
     * The license activation ids occupy 2131296707 through 2131296716. Their numeric order differs
     * from the listing, for example CONNECTION_ERROR is the lowest and MOVE_CAPTION the highest.
     */
    public static final int IDS_LICENSE_ACTIVATED_OK = 2131296713;
    public static final int IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 2131296714;
    public static final int IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 2131296707;
    public static final int IDS_LICENSE_ACTIVATE_EXPIRED = 2131296711;
    public static final int IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 2131296710;
    public static final int IDS_LICENSE_ACTIVATE_INVALID = 2131296709;
    public static final int IDS_LICENSE_ACTIVATE_MOVE = 2131296715;
    public static final int IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 2131296716;
    public static final int IDS_LICENSE_ACTIVATE_SAMEID = 2131296712;
    public static final int IDS_LICENSE_ACTIVATE_WRONGVERSION = 2131296708;
    public static final int IDS_NONCOMMERCIAL = 2131296512;
    public static final int IDS_NONCOMMERCIAL_TITLE = 2131296511;
    public static final int IDS_QUICK_ACCESS_REJECTED = 2131296519;
    /**
     * AUTHENTICATIONREJECTED is listed before the AUTHENTICATION_ entries because 'R' has a lower
     * character code than '_'. Its value, 2131296520, is higher than those of the four underscore
     * variants, which run from 2131296514 to 2131296517.
     */
    public static final int IDS_STATUS_AUTHENTICATIONREJECTED = 2131296520;
    public static final int IDS_STATUS_AUTHENTICATION_BLACKLISTED = 2131296517;
    public static final int IDS_STATUS_AUTHENTICATION_BLOCKED = 2131296514;
    public static final int IDS_STATUS_AUTHENTICATION_NOINCOMING = 2131296515;
    public static final int IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 2131296516;
    /**
     * Status names switch to mixed case after the prefix, which still sorts by character code. In
     * value order they run ConnectToMasterFailed 2131296541, ConnectMasterError 2131296542,
     * ConnectNoRoute 2131296543 and ConnectToOwnID 2131296544.
     */
    public static final int IDS_STATUS_ConnectMasterError = 2131296542;
    public static final int IDS_STATUS_ConnectNoRoute = 2131296543;
    public static final int IDS_STATUS_ConnectToMasterFailed = 2131296541;
    public static final int IDS_STATUS_ConnectToOwnID = 2131296544;
    public static final int IDS_STATUS_INCOMPATIBLE = 2131296518;
    /**
     * The NOROUTE ids cover 2131296521 through 2131296540, starting with KeepAliveLost and ending
     * with CommercialUse. Callers choosing a message for a no-route reason must map each reason to
     * its named field; the alphabetic listing gives no usable numeric pattern.
     */
    public static final int IDS_STATUS_MSG_NOROUTE_CommercialUse = 2131296540;
    public static final int IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 2131296536;
    public static final int IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 2131296531;
    public static final int IDS_STATUS_MSG_NOROUTE_DenyIncoming = 2131296526;
    public static final int IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 2131296533;
    public static final int IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 2131296525;
    public static final int IDS_STATUS_MSG_NOROUTE_IdNotFound = 2131296537;
    public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 2131296523;
    public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 2131296521;
    public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 2131296524;
    public static final int IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 2131296534;
    public static final int IDS_STATUS_MSG_NOROUTE_LicenseExpired = 2131296539;
    public static final int IDS_STATUS_MSG_NOROUTE_LoggedOut = 2131296522;
    public static final int IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 2131296535;
    public static final int IDS_STATUS_MSG_NOROUTE_NoControlSupport = 2131296532;
    public static final int IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 2131296538;
    public static final int IDS_STATUS_MSG_NOROUTE_NoServer = 2131296527;
    public static final int IDS_STATUS_MSG_NOROUTE_SessionLimit = 2131296528;
    public static final int IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 2131296529;
    public static final int IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 2131296530;
    /**
     * The seven UI-event ids run from 2131296697 for CTRLEVENTS to 2131296703 for SNAP, in an
     * order unrelated to their alphabetical listing.
     */
    public static final int IDS_UIEVENT_APPSBAR = 2131296699;
    public static final int IDS_UIEVENT_CHARMBAR = 2131296700;
    public static final int IDS_UIEVENT_CTRLEVENTS = 2131296697;
    public static final int IDS_UIEVENT_MOVEMENU = 2131296702;
    public static final int IDS_UIEVENT_SNAP = 2131296703;
    public static final int IDS_UIEVENT_STARTMENU_CENTER = 2131296698;
    public static final int IDS_UIEVENT_SWITCHAPP = 2131296701;
    /**
     * Not the same id as errorMessage_PARTNER_NEW_MAJOR_VERSION, which is 2131296726. The two
     * names refer to different numbers and are interchangeable only if the texts they lead to say
     * the same thing.
     */
    public static final int NewMajorVersion = 2131296513;
    public static final int TutorialStep1Text = 2131296426;
    public static final int TutorialStep2Text = 2131296427;
    public static final int TutorialStep3Text = 2131296428;
    public static final int TutorialStep4Text = 2131296429;
    /**
     * First name in the lowercase-initial group; every name from here to the end starts with a
     * lowercase letter, so it sorts after the uppercase names above.
     */
    public static final int accName = 2131296423;
    public static final int action_BlockRemoteInput_Allow = 2131296679;
    public static final int action_BlockRemoteInput_Block = 2131296678;
    public static final int action_BlockRemoteInput_MonitorOff = 2131296680;
    public static final int action_BlockRemoteInput_MonitorOn = 2131296681;
    public static final int action_Caption = 2131296676;
    public static final int action_ChangeMonitor = 2131296684;
    public static final int action_CtrlAltDel = 2131296682;
    public static final int action_MouseActivated = 2131296685;
    public static final int action_RemoteReboot = 2131296677;
    public static final int action_SelectMachine = 2131296562;
    public static final int action_TouchActivated = 2131296686;
    public static final int action_lock_computer = 2131296683;
    /**
     * The three app name ids are far apart. app_name_meeting, 2131296256, is the lowest value in
     * the whole class, while app_name_quicksupport is 2131296718.
     */
    public static final int app_name = 2131296439;
    public static final int app_name_meeting = 2131296256;
    public static final int app_name_quicksupport = 2131296718;
    public static final int back = 2131296447;
    public static final int buddyAlias = 2131296556;
    public static final int buddyGroup = 2131296557;
    public static final int buddyLoginText = 2131296397;
    public static final int buddyNote = 2131296559;
    public static final int buddyOffline = 2131296561;
    public static final int buddyOnline = 2131296560;
    public static final int buddyPassword = 2131296558;
    public static final int buttonConnect = 2131296390;
    public static final int cancel = 2131296442;
    public static final int clientDialogAbort = 2131296314;
    public static final int clientDialogQuit = 2131296313;
    public static final int close = 2131296675;
    public static final int closeConnection_Text = 2131296687;
    public static final int connect = 2131296497;
    public static final int connectBubbleText = 2131296391;
    public static final int connectFailedTimeout = 2131296502;
    public static final int connectFailedVersion = 2131296505;
    public static final int connectNoConnection = 2131296389;
    public static final int connected = 2131296503;
    public static final int connectfailed = 2131296501;
    public static final int connecting = 2131296500;
    public static final int connectingPleaseWait = 2131296504;
    public static final int connectingToKeepAlive = 2131296499;
    public static final int connectingWaitForAccept = 2131296402;
    public static final int connectionClosed = 2131296506;
    public static final int connectionOkStatusMessage = 2131296498;
    public static final int deleteHistory = 2131296388;
    public static final int details_newComputer = 2131296425;
    public static final int details_newContact = 2131296424;
    public static final int diaInternetLost = 2131296401;
    public static final int dialog_change_name_description = 2131296673;
    public static final int dialog_screenresolution_message = 2131296674;
    public static final int domain_registerPL = 2131296455;
    public static final int done = 2131296448;
    public static final int dyngateID = 2131296555;
    public static final int enterGroupName = 2131296553;
    /**
     * Caption and text pairs are not laid out by one rule. Here the caption, 2131296731, is one
     * below the text. For ScreenshotFailure the text is 2131296728 and the caption 2131296729. For
     * LoadingNativeScreenshotLibrary the caption is 2131296727 and the text 2131296730. So never
     * derive one member of a pair from the other by adding or subtracting.
     */
    public static final int errorMessage_AndroidVersionTooOld = 2131296732;
    public static final int errorMessage_AndroidVersionTooOld_Caption = 2131296731;
    public static final int errorMessage_CrashMessageCaption = 2131296466;
    public static final int errorMessage_CrashMessageText = 2131296467;
    public static final int errorMessage_InternalAndroidError = 2131296468;
    public static final int errorMessage_LoadingNativeScreenshotLibrary = 2131296730;
    public static final int errorMessage_LoadingNativeScreenshotLibrary_Caption = 2131296727;
    public static final int errorMessage_NoStorageAvailableText = 2131296465;
    public static final int errorMessage_NoStorageAvailableTitle = 2131296464;
    public static final int errorMessage_PARTNER_NEW_MAJOR_VERSION = 2131296726;
    public static final int errorMessage_QSPermissionDenied = 2131296734;
    public static final int errorMessage_QSPermissionDenied_Caption = 2131296733;
    public static final int errorMessage_QSSignatureMismatch = 2131296736;
    public static final int errorMessage_QSSignatureMismatch_Caption = 2131296735;
    public static final int errorMessage_ScreenshotFailure = 2131296728;
    public static final int errorMessage_ScreenshotFailure_Caption = 2131296729;
    public static final int errorMessage_TcpReconnectFailed = 2131296470;
    public static final int errorMessage_UNSUPPORTED_CONNECTION_TYPE = 2131296725;
    public static final int errorMessage_UdpReceiveTimeout = 2131296469;
    /**
     * The connect error ids span 2131296471 to 2131296478. The AUTHENTIFICATION spelling is part
     * of the field names, so references must use it exactly.
     */
    public static final int errorMessage_connect_ACTION_CONNECT_ABORT = 2131296475;
    public static final int errorMessage_connect_ERROR_AUTHENTIFICATION = 2131296478;
    public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 2131296476;
    public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 2131296477;
    public static final int errorMessage_connect_ERROR_CONNECT_PENDING = 2131296471;
    public static final int errorMessage_connect_ERROR_MASTER_RESPONSE = 2131296472;
    public static final int errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 2131296473;
    public static final int errorMessage_connect_MEETING_OVER = 2131296474;
    public static final int featureNotSupported = 2131296488;
    /**
     * Every filetransfer id lies in 2131296327 to 2131296387. filetransfer_title is the lowest and
     * filetransfer_access_confirm the highest, despite the alphabetical listing starting with
     * access.
     */
    public static final int filetransfer_access_confirm = 2131296387;
    public static final int filetransfer_access_denied = 2131296386;
    public static final int filetransfer_bubble_clip = 2131296353;
    public static final int filetransfer_bubble_to_local = 2131296352;
    public static final int filetransfer_bubble_to_remote = 2131296351;
    public static final int filetransfer_button_show_remote = 2131296377;
    public static final int filetransfer_clip_clear_selection = 2131296341;
    public static final int filetransfer_clip_download_selection = 2131296342;
    public static final int filetransfer_context_delete = 2131296340;
    public static final int filetransfer_context_rename = 2131296339;
    public static final int filetransfer_createfolder_cant = 2131296336;
    public static final int filetransfer_delete_cant = 2131296334;
    public static final int filetransfer_delete_dialog_body = 2131296333;
    public static final int filetransfer_delete_dialog_header = 2131296332;
    public static final int filetransfer_dialog_close_session_text = 2131296376;
    public static final int filetransfer_dialog_file_exists_header = 2131296373;
    public static final int filetransfer_dialog_file_exists_override = 2131296374;
    public static final int filetransfer_dialog_file_exists_skip = 2131296375;
    public static final int filetransfer_dropdown_switch_to_local = 2131296345;
    public static final int filetransfer_dropdown_switch_to_remote = 2131296346;
    public static final int filetransfer_error_create_dir_failed = 2131296366;
    public static final int filetransfer_error_drop_root = 2131296371;
    public static final int filetransfer_error_filesystem = 2131296367;
    public static final int filetransfer_error_opdenied = 2131296365;
    public static final int filetransfer_error_sdcard_lost = 2131296372;
    public static final int filetransfer_error_writing = 2131296368;
    public static final int filetransfer_errordialog_inet_lost = 2131296370;
    public static final int filetransfer_errordialog_partner_cancel = 2131296369;
    public static final int filetransfer_external_storage = 2131296362;
    public static final int filetransfer_files_of = 2131296349;
    public static final int filetransfer_files_of_android = 2131296350;
    public static final int filetransfer_load_title = 2131296343;
    public static final int filetransfer_login_bubble = 2131296378;
    public static final int filetransfer_login_text = 2131296348;
    public static final int filetransfer_login_title = 2131296344;
    public static final int filetransfer_menu_disconnect = 2131296338;
    public static final int filetransfer_menu_newfolder = 2131296337;
    public static final int filetransfer_my_desktop = 2131296359;
    public static final int filetransfer_my_documents = 2131296360;
    public static final int filetransfer_my_downloads = 2131296355;
    public static final int filetransfer_my_movies = 2131296356;
    public static final int filetransfer_my_music = 2131296354;
    public static final int filetransfer_my_network = 2131296361;
    public static final int filetransfer_my_photos = 2131296358;
    public static final int filetransfer_my_pictures = 2131296357;
    public static final int filetransfer_noactfound = 2131296328;
    public static final int filetransfer_rename_cant = 2131296335;
    public static final int filetransfer_rename_dialog_header = 2131296331;
    public static final int filetransfer_session_abort = 2131296385;
    public static final int filetransfer_session_err_fserror = 2131296381;
    public static final int filetransfer_session_err_getdir = 2131296379;
    public static final int filetransfer_session_err_getdiraccess = 2131296383;
    public static final int filetransfer_session_err_invalsession = 2131296380;
    public static final int filetransfer_session_err_other = 2131296384;
    public static final int filetransfer_session_err_servererror = 2131296382;
    public static final int filetransfer_spinner_loading = 2131296347;
    public static final int filetransfer_switch_to_local = 2131296330;
    public static final int filetransfer_switch_to_remote = 2131296329;
    public static final int filetransfer_title = 2131296327;
    public static final int groups = 2131296451;
    public static final int help_button_text = 2131296326;
    public static final int help_checkbox_text = 2131296325;
    public static final int help_mouse_drag_drop = 2131296318;
    public static final int help_mouse_left_click = 2131296315;
    public static final int help_mouse_movement = 2131296317;
    public static final int help_mouse_right_click = 2131296316;
    public static final int help_mouse_scroll = 2131296319;
    public static final int help_mouse_zoom = 2131296320;
    public static final int help_touch2touch_control = 2131296324;
    public static final int help_touch_drag_drop = 2131296321;
    public static final int help_touch_mouse_over = 2131296322;
    public static final int help_touch_move = 2131296323;
    public static final int license = 2131296445;
    /**
     * License type ids run from 2131296651 to 2131296663. By value the order is Free, Trial,
     * FreeReg, Host, SB, Business, Enterprise, Premium, Corporate, the two server ids, then
     * Channel S and Channel P, not the alphabetical order shown.
     */
    public static final int license_Business = 2131296656;
    public static final int license_Channel_String_P = 2131296663;
    public static final int license_Channel_String_S = 2131296662;
    public static final int license_Corporate = 2131296659;
    public static final int license_Enterprise = 2131296657;
    public static final int license_Free = 2131296651;
    public static final int license_FreeReg = 2131296653;
    public static final int license_Host = 2131296654;
    public static final int license_Premium = 2131296658;
    public static final int license_SB = 2131296655;
    public static final int license_Trial = 2131296652;
    public static final int license_server_Enterprise = 2131296661;
    public static final int license_server_trial = 2131296660;
    public static final int loginKeepSignedIn = 2131296400;
    public static final int loginNoConnection = 2131296399;
    public static final int login_title = 2131296395;
    public static final int login_user_hint = 2131296396;
    /**
     * The three mail_feedback fields are plain ints like the rest, not the subject, receiver or
     * body text itself. Their numbers are 2131296664 for subject, 2131296665 for receiver and
     * 2131296666 for content.
     */
    public static final int mail_feedback_content = 2131296666;
    public static final int mail_feedback_receiver = 2131296665;
    public static final int mail_feedback_subject = 2131296664;
    public static final int meeting_all = 2131296669;
    public static final int meeting_all_organizers = 2131296670;
    /**
     * The meeting ids mostly cluster low, around 2131296257 to 2131296290. A few are elsewhere,
     * such as meeting_participant at 2131296667 and the license-limit messages near 2131296457 to
     * 2131296459.
     */
    public static final int meeting_dialog_askrecord_body = 2131296290;
    public static final int meeting_dialog_askrecord_header = 2131296289;
    public static final int meeting_domain_teamviewer = 2131296269;
    public static final int meeting_fragment_login_button_connect = 2131296259;
    public static final int meeting_fragment_login_button_connect_hint = 2131296260;
    public static final int meeting_fragment_login_description_meeting_id = 2131296261;
    public static final int meeting_help_multitouch = 2131296717;
    public static final int meeting_instant_meeting = 2131296270;
    public static final int meeting_main_activity_button_link = 2131296264;
    public static final int meeting_main_activity_button_more = 2131296262;
    public static final int meeting_main_activity_button_settings = 2131296263;
    public static final int meeting_main_activity_connecting_to_meeting = 2131296268;
    public static final int meeting_main_activity_description_meeting_info = 2131296266;
    public static final int meeting_main_activity_description_text = 2131296265;
    public static final int meeting_meetinginfo_conference_how_to_desc = 2131296272;
    public static final int meeting_meetinginfo_organized_by = 2131296271;
    public static final int meeting_message_license_limit_participants_declined = 2131296458;
    public static final int meeting_message_license_limit_participants_kicked = 2131296457;
    public static final int meeting_message_license_participant_limit_reached = 2131296459;
    public static final int meeting_participant = 2131296667;
    public static final int meeting_role_organizer = 2131296672;
    public static final int meeting_role_presenter = 2131296671;
    public static final int meeting_session_description_meeting_info = 2131296267;
    public static final int meeting_toolbar_free_session_badge = 2131296279;
    public static final int meeting_toolbar_free_session_badge_extra_text = 2131296280;
    public static final int meeting_widget_chat_send_to = 2131296277;
    public static final int meeting_widget_name_audio = 2131296276;
    public static final int meeting_widget_name_chat = 2131296275;
    public static final int meeting_widget_name_conference_call = 2131296274;
    public static final int meeting_widget_name_sessionlist = 2131296273;
    public static final int meeting_widget_name_whiteboard = 2131296281;
    public static final int meeting_widget_whiteboard_colors = 2131296286;
    public static final int meeting_widget_whiteboard_control = 2131296282;
    public static final int meeting_widget_whiteboard_fontsize = 2131296288;
    public static final int meeting_widget_whiteboard_make_input = 2131296283;
    public static final int meeting_widget_whiteboard_size = 2131296287;
    public static final int meeting_widget_whiteboard_tools = 2131296285;
    public static final int meeting_widget_whiteboard_use_pen = 2131296284;
    public static final int meeting_you = 2131296668;
    /**
     * menuSave and the popupSaveChanges pair are adjacent in value: 2131296419, then head
     * 2131296420 and body 2131296421, with toastSavingFailed at 2131296422.
     */
    public static final int menuSave = 2131296419;
    public static final int message_RemoteRebootConfirmation = 2131296463;
    public static final int message_RemoteRebootConfirmation_Title = 2131296462;
    public static final int message_TcpReconnectStarted = 2131296461;
    public static final int message_TcpReconnectStarted_Title = 2131296460;
    public static final int monitor = 2131296449;
    public static final int navigation_buddylist = 2131296435;
    public static final int navigation_buddylist_phone = 2131296436;
    public static final int navigation_connect = 2131296434;
    public static final int navigation_filetransfer = 2131296437;
    public static final int newGroup = 2131296554;
    public static final int next = 2131296706;
    public static final int no = 2131296444;
    public static final int noteRegister = 2131296398;
    public static final int notificationtext_1min_left = 2131296431;
    public static final int notificationtext_still_connected = 2131296433;
    public static final int of = 2131296363;
    public static final int ok = 2131296441;
    public static final int options = 2131296494;
    /**
     * Most options ids fall between 2131296594 and 2131296650. Some are outside it:
     * options_Copyright at 2131296438, the meeting name pair at 2131296257 and 2131296258, and the
     * password options at 2131296757 to 2131296762. So the prefix does not imply a numeric range.
     */
    public static final int options_Advanced = 2131296615;
    public static final int options_Automatic = 2131296600;
    public static final int options_ConnectionClearLog = 2131296635;
    public static final int options_ConnectionClearLogText = 2131296636;
    public static final int options_ConnectionInfo = 2131296645;
    public static final int options_ConnectionLogEmailText = 2131296638;
    public static final int options_ConnectionLogSubject = 2131296637;
    public static final int options_ConnectionType = 2131296646;
    public static final int options_Control = 2131296608;
    public static final int options_Copyright = 2131296438;
    public static final int options_CrashLogDefaultReceiver = 2131296631;
    public static final int options_CrashLogDefaultSubject = 2131296632;
    public static final int options_CrashLogDefaultText = 2131296633;
    public static final int options_EnableUDP = 2131296604;
    public static final int options_EnableUDPDesc = 2131296605;
    public static final int options_EventClearLog = 2131296626;
    public static final int options_EventClearLogText = 2131296627;
    public static final int options_EventLog = 2131296623;
    public static final int options_EventLogDefaultReceiver = 2131296628;
    public static final int options_EventLogDefaultSubject = 2131296629;
    public static final int options_EventLogDesc = 2131296624;
    public static final int options_EventLogEmailText = 2131296630;
    public static final int options_EventLogLevel = 2131296625;
    public static final int options_EventLogTitleLogLevel = 2131296634;
    public static final int options_General = 2131296594;
    public static final int options_Help = 2131296609;
    public static final int options_HelpDesc = 2131296610;
    public static final int options_HelpOnStart = 2131296611;
    public static final int options_HelpOnStartDesc = 2131296612;
    public static final int options_InputMethod = 2131296616;
    public static final int options_InputMethodMouse = 2131296617;
    public static final int options_InputMethodTouch = 2131296618;
    public static final int options_LegalInfo = 2131296644;
    public static final int options_LicenseEnterKeyCaption = 2131296649;
    /**
     * The name is used exactly as written; any reference must match its spelling.
     */
    public static final int options_Loggin = 2131296622;
    public static final int options_OptimizeQuality = 2131296601;
    public static final int options_OptimizeSpeed = 2131296602;
    public static final int options_PartnerID = 2131296647;
    public static final int options_PreferredResolution = 2131296619;
    public static final int options_PreferredResolutionBestFit = 2131296621;
    public static final int options_PreferredResolutionDontChange = 2131296620;
    public static final int options_Quality = 2131296599;
    public static final int options_QualitySettings = 2131296614;
    public static final int options_RememberHistoryPasswords = 2131296607;
    public static final int options_RemoveWallpaper = 2131296603;
    public static final int options_Security = 2131296606;
    public static final int options_SessionDuration = 2131296648;
    public static final int options_ShowConnectionlog = 2131296640;
    public static final int options_ShowEventlog = 2131296639;
    public static final int options_ShowRemoteCursor = 2131296642;
    public static final int options_ShowSessionInfo = 2131296641;
    /**
     * The static and dynamic password ids sit at the top of the value range, 2131296757 to
     * 2131296762. Only partner_list_connect_button_text is higher.
     */
    public static final int options_StaticPasswordCaption = 2131296761;
    public static final int options_StaticPasswordSummary = 2131296762;
    public static final int options_Tutorial = 2131296613;
    public static final int options_UseDynamicPassword = 2131296757;
    public static final int options_UseDynamicPasswordDesc = 2131296758;
    public static final int options_UseStaticPassword = 2131296759;
    public static final int options_UseStaticPasswordDesc = 2131296760;
    public static final int options_Version = 2131296598;
    public static final int options_VersionInfo = 2131296643;
    public static final int options_VersionInfoDesc = 2131296597;
    public static final int options_VersionInformation = 2131296596;
    public static final int options_meeting_name = 2131296257;
    public static final int options_meeting_name_default_value = 2131296650;
    public static final int options_meeting_name_desc = 2131296258;
    public static final int partner_context_menu_delete = 2131296415;
    public static final int partner_context_menu_delete_machine = 2131296417;
    public static final int partner_context_menu_properties = 2131296414;
    public static final int partner_context_menu_properties_machine = 2131296416;
    public static final int partner_context_menu_remoteConfirm = 2131296413;
    public static final int partner_context_menu_remoteUsingPW = 2131296412;
    public static final int partner_dialog_deleteBuddyBody = 2131296405;
    public static final int partner_dialog_deleteBuddyBody_machine = 2131296407;
    public static final int partner_dialog_deleteBuddyHeader = 2131296404;
    public static final int partner_dialog_deleteBuddyHeader_machine = 2131296406;
    public static final int partner_dialog_deleteGroupBody = 2131296409;
    public static final int partner_dialog_deleteGroupHeader = 2131296408;
    /**
     * Highest value in the class, 2131296763, although it appears mid-listing under the partner
     * names.
     */
    public static final int partner_list_connect_button_text = 2131296763;
    public static final int partner_menu_delete_group = 2131296411;
    public static final int partner_menu_rename_group = 2131296410;
    public static final int partner_no_items = 2131296418;
    public static final int passwordHeader = 2131296393;
    public static final int passwordHint = 2131296496;
    public static final int passwordText = 2131296394;
    public static final int plAccountPasswordHint = 2131296552;
    public static final int popupSaveChanges = 2131296421;
    public static final int popupSaveChangesHead = 2131296420;
    public static final int presentaionDisabledByPartner = 2131296548;
    public static final int protocolNegotiationFailed = 2131296507;
    /**
     * Quick-support ids all begin with qs_ and lie between 2131296719 for qs_actionbarTitle and
     * 2131296756 for qs_menuOptions.
     */
    public static final int qs_actionbarTitle = 2131296719;
    public static final int qs_allow = 2131296722;
    public static final int qs_buttonDisconnect = 2131296747;
    public static final int qs_buttonSendID = 2131296748;
    public static final int qs_contactSupport = 2131296724;
    public static final int qs_continue = 2131296721;
    public static final int qs_deny = 2131296723;
    public static final int qs_dyngateBubbleText = 2131296753;
    public static final int qs_dyngateIDLabel = 2131296742;
    public static final int qs_exitApp = 2131296720;
    public static final int qs_incomingConnectionMessage = 2131296739;
    public static final int qs_incomingConnectionTitle = 2131296740;
    public static final int qs_menuOptions = 2131296756;
    public static final int qs_menuShowLogFile = 2131296754;
    public static final int qs_menuShowVersionInfo = 2131296755;
    public static final int qs_notification_connect_text = 2131296744;
    public static final int qs_notification_connect_ticker = 2131296745;
    public static final int qs_notification_disconnect_text = 2131296746;
    public static final int qs_notification_title = 2131296741;
    public static final int qs_passwordLabel = 2131296743;
    public static final int qs_sendIDChooser = 2131296749;
    public static final int qs_sendIDMessageBody = 2131296751;
    public static final int qs_sendIDMessageSubject = 2131296750;
    public static final int qs_sendIDMessage_ActivityNotFoundException = 2131296752;
    public static final int register = 2131296549;
    /**
     * The remote-control permission ids form the run 2131296688 to 2131296694, with
     * viewScreenWasDenied and waitForViewScreen just after at 2131296695 and 2131296696.
     */
    public static final int remoteControlDisableRemoteInputAllowed = 2131296693;
    public static final int remoteControlDisableRemoteInputDenied = 2131296694;
    public static final int remoteControlPermanentlyDenied = 2131296692;
    public static final int remoteControlTVAllowed = 2131296691;
    public static final int remoteControlTVDenied = 2131296690;
    public static final int remoteControlWasAllowed = 2131296688;
    public static final int remoteControlWasDenied = 2131296689;
    public static final int resolution = 2131296450;
    public static final int send = 2131296452;
    public static final int sendEmail_ActivityNotFoundException = 2131296737;
    public static final int send_feedback = 2131296453;
    public static final int session_settings = 2131296595;
    public static final int signIn = 2131296550;
    public static final int signOut = 2131296551;
    public static final int successfully_registered = 2131296403;
    public static final int supportedFeatureMessage_NoBlockInput = 2131296491;
    public static final int supportedFeatureMessage_NoRemoteReboot = 2131296489;
    public static final int supportedFeatureMessage_NoRemoveWallpaper = 2131296492;
    public static final int supportedFeatureMessage_NoSAS = 2131296490;
    public static final int supportedFeatureMessage_NoScreenResChange = 2131296493;
    public static final int teamViewerID = 2131296446;
    public static final int teamViewerIDHint = 2131296495;
    public static final int teamviewer = 2131296440;
    public static final int testconnection_bubble = 2131296392;
    public static final int tickertext_1min_left = 2131296430;
    public static final int tickertext_still_connected = 2131296432;
    public static final int to = 2131296454;
    public static final int toastSavingFailed = 2131296422;
    /**
     * Holds an int id like every other field. Whatever URL text it names is not stored in this
     * class.
     */
    public static final int url_tvconsoleCommentSession = 2131296456;
    public static final int viewScreenWasDenied = 2131296695;
    public static final int waitForViewScreen = 2131296696;
    /**
     * The warning ids run 2131296479 to 2131296487. LowOnCaption is 2131296482, higher than the
     * three LowOnMemory texts, which sit at 2131296479, 2131296480 and 2131296481.
     */
    public static final int warningMessage_LowOnCaption = 2131296482;
    public static final int warningMessage_LowOnMemory = 2131296481;
    public static final int warningMessage_LowOnMemoryInMeetingSession = 2131296479;
    public static final int warningMessage_LowOnMemoryInRemoteControlSession = 2131296480;
    public static final int warningMessage_MaxTextureSizeMeetingMessage = 2131296487;
    public static final int warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 2131296485;
    public static final int warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 2131296486;
    public static final int warningMessage_MaxTextureSizeRemoteControlMessage = 2131296484;
    public static final int warningMessage_MaxTextureSizeRemoteControlTitle = 2131296483;
    public static final int were_copied_successfully = 2131296364;
    public static final int widget_audio_microphone_muted = 2131296309;
    public static final int widget_audio_microphone_recording = 2131296310;
    public static final int widget_audio_playback_paused = 2131296311;
    public static final int widget_audio_playback_playing = 2131296312;
    public static final int widget_chat_text_hint_entertext_field = 2131296278;
    /**
     * The UK and US entries come before the lowercase country names because uppercase letters sort
     * before lowercase ones. The country ids span 2131296294 to 2131296308, with other as the last
     * value.
     */
    public static final int widget_conference_country_name_UK_code44 = 2131296306;
    public static final int widget_conference_country_name_US_code1 = 2131296307;
    public static final int widget_conference_country_name_austria = 2131296294;
    public static final int widget_conference_country_name_belgium = 2131296295;
    public static final int widget_conference_country_name_france = 2131296296;
    public static final int widget_conference_country_name_germany = 2131296297;
    public static final int widget_conference_country_name_ireland = 2131296299;
    public static final int widget_conference_country_name_italy = 2131296300;
    public static final int widget_conference_country_name_netherlands = 2131296298;
    public static final int widget_conference_country_name_other = 2131296308;
    public static final int widget_conference_country_name_poland = 2131296301;
    public static final int widget_conference_country_name_skypeout = 2131296302;
    public static final int widget_conference_country_name_spain = 2131296303;
    public static final int widget_conference_country_name_sweden = 2131296304;
    public static final int widget_conference_country_name_switzerland = 2131296305;
    public static final int widget_conference_text_conference_pin = 2131296292;
    public static final int widget_conference_text_no_conference_setup = 2131296293;
    public static final int widget_conference_text_please_dial = 2131296291;
    /**
     * The basic dialog ids are close together: ok 2131296441, cancel 2131296442, yes 2131296443
     * and no 2131296444. Code that offers a yes or no choice should use yes and no rather than ok
     * and cancel, since each name is a separate number.
     */
    public static final int yes = 2131296443;
}
