/*
 * Gives each UI and message string a fixed int ID, held in public static final fields that callers
 * read by name and pass on; nothing here looks anything up or builds text. Fields come in two
 * kinds. Those with an initializer on the declaration are compile-time constants, which javac
 * copies into every class that reads them. The blank finals are assigned once in the static
 * initializer at the end and are read from this class at run time. Every value shown has the upper
 * half 0x7F09, so only the low 16 bits tell IDs apart. Fields are declared in character-code name
 * order, uppercase first, so neighbouring values are scattered through the list.
 */
package com.ixnevan.remotecontrollib;

/**
 * Final, with only static int fields and no methods, so it is never extended and holds no
 * per-instance state; every value is fixed once class initialization finishes.
 */
public final class StringResources
{
  /**
   * An int field, not the exception type with the same simple name. Its value 0x7F0901E2 sits
   * between sendEmail_ActivityNotFoundException at 0x7F0901E1 and qs_incomingConnectionMessage at
   * 0x7F0901E3.
   */
  public static final int ActivityNotFoundException = 0x7F0901E2;
  /**
   * A blank final that the static initializer sets to 0x7F0901C1, one above DemoInfoText. Having
   * no initializer here, it is not a constant variable. Unlike DemoInfoText, it cannot be a switch
   * case label, and each read goes through this class.
   */
  public static final int DemoInfo5;
  public static final int DemoInfoText = 0x7F0901C0;
  /**
   * The IDS_AUTH_RETRY IDs occupy 0x7F090121 to 0x7F090123 in the reverse of their declared order:
   * _PRES_PWD is lowest and the plain name is highest. They continue directly after
   * IDS_STATUS_ConnectToOwnID at 0x7F090120.
   */
  public static final int IDS_AUTH_RETRY = 0x7F090123;
  public static final int IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 0x7F090122;
  public static final int IDS_AUTH_RETRY_PRES_PWD = 0x7F090121;
  /**
   * For suffixes 1 to 30 the ID is 0x7F090132 plus the suffix: _1 gives 0x133, and _10 gives 0x132
   * + 10 = 0x13C in the low half. Declaration follows name text, so _10 to _19 appear before _2.
   * The base 0x7F090132 itself is action_SelectMachine, so a suffix of 0 under this formula would
   * land on that field.
   */
  public static final int IDS_BUDDY_SERVERERROR_1 = 0x7F090133;
  public static final int IDS_BUDDY_SERVERERROR_10 = 0x7F09013C;
  public static final int IDS_BUDDY_SERVERERROR_11 = 0x7F09013D;
  public static final int IDS_BUDDY_SERVERERROR_12 = 0x7F09013E;
  public static final int IDS_BUDDY_SERVERERROR_13 = 0x7F09013F;
  public static final int IDS_BUDDY_SERVERERROR_14 = 0x7F090140;
  public static final int IDS_BUDDY_SERVERERROR_15 = 0x7F090141;
  public static final int IDS_BUDDY_SERVERERROR_16 = 0x7F090142;
  public static final int IDS_BUDDY_SERVERERROR_17 = 0x7F090143;
  public static final int IDS_BUDDY_SERVERERROR_18 = 0x7F090144;
  public static final int IDS_BUDDY_SERVERERROR_19 = 0x7F090145;
  public static final int IDS_BUDDY_SERVERERROR_2 = 0x7F090134;
  public static final int IDS_BUDDY_SERVERERROR_20 = 0x7F090146;
  public static final int IDS_BUDDY_SERVERERROR_21 = 0x7F090147;
  public static final int IDS_BUDDY_SERVERERROR_22 = 0x7F090148;
  public static final int IDS_BUDDY_SERVERERROR_23 = 0x7F090149;
  public static final int IDS_BUDDY_SERVERERROR_24 = 0x7F09014A;
  public static final int IDS_BUDDY_SERVERERROR_25 = 0x7F09014B;
  public static final int IDS_BUDDY_SERVERERROR_26 = 0x7F09014C;
  public static final int IDS_BUDDY_SERVERERROR_27 = 0x7F09014D;
  public static final int IDS_BUDDY_SERVERERROR_28 = 0x7F09014E;
  public static final int IDS_BUDDY_SERVERERROR_29 = 0x7F09014F;
  public static final int IDS_BUDDY_SERVERERROR_3 = 0x7F090135;
  public static final int IDS_BUDDY_SERVERERROR_30 = 0x7F090150;
  /**
   * This entry does not follow the suffix formula. 0x7F090132 + 32 is 0x7F090152, which is
   * options_General, but this field holds 0x7F090151, the value right after _30. Any mapping from
   * an error number to these IDs has to treat 32 as its own case.
   */
  public static final int IDS_BUDDY_SERVERERROR_32 = 0x7F090151;
  public static final int IDS_BUDDY_SERVERERROR_4 = 0x7F090136;
  public static final int IDS_BUDDY_SERVERERROR_5 = 0x7F090137;
  public static final int IDS_BUDDY_SERVERERROR_6 = 0x7F090138;
  public static final int IDS_BUDDY_SERVERERROR_7 = 0x7F090139;
  public static final int IDS_BUDDY_SERVERERROR_8 = 0x7F09013A;
  public static final int IDS_BUDDY_SERVERERROR_9 = 0x7F09013B;
  /**
   * The static initializer gives the IDS_COMMERCIAL_ blank finals 0x7F0900FC (_TITLE), 0x7F0900FD
   * (_DETECTED) and 0x7F0900FE (_SUSPECTED). IDS_NONCOMMERCIAL_TITLE and IDS_NONCOMMERCIAL
   * continue the same run at 0x0FF and 0x100.
   */
  public static final int IDS_COMMERCIAL_DETECTED;
  public static final int IDS_COMMERCIAL_SUSPECTED;
  public static final int IDS_COMMERCIAL_TITLE;
  /**
   * The IDS_LICENSE_ACTIVATE IDs fill 0x7F0901C3 to 0x7F0901CC with no gap, running from
   * _CONNECTION_ERROR up to _MOVE_CAPTION in an order unrelated to their names. All of them are
   * constants, so each can be a case label.
   */
  public static final int IDS_LICENSE_ACTIVATED_OK = 0x7F0901C9;
  public static final int IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 0x7F0901CA;
  public static final int IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 0x7F0901C3;
  public static final int IDS_LICENSE_ACTIVATE_EXPIRED = 0x7F0901C7;
  public static final int IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 0x7F0901C6;
  public static final int IDS_LICENSE_ACTIVATE_INVALID = 0x7F0901C5;
  public static final int IDS_LICENSE_ACTIVATE_MOVE = 0x7F0901CB;
  public static final int IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 0x7F0901CC;
  public static final int IDS_LICENSE_ACTIVATE_SAMEID = 0x7F0901C8;
  public static final int IDS_LICENSE_ACTIVATE_WRONGVERSION = 0x7F0901C4;
  public static final int IDS_NONCOMMERCIAL = 0x7F090100;
  public static final int IDS_NONCOMMERCIAL_TITLE = 0x7F0900FF;
  /**
   * IDS_STATUS_AUTHENTICATION_BLOCKED (0x102) through IDS_STATUS_AUTHENTICATIONREJECTED (0x108)
   * form one consecutive run of low-half values, with IDS_STATUS_INCOMPATIBLE and
   * IDS_QUICK_ACCESS_REJECTED between them. The run starts directly after NewMajorVersion at
   * 0x101.
   */
  public static final int IDS_QUICK_ACCESS_REJECTED = 0x7F090107;
  public static final int IDS_STATUS_AUTHENTICATIONREJECTED = 0x7F090108;
  public static final int IDS_STATUS_AUTHENTICATION_BLACKLISTED = 0x7F090105;
  public static final int IDS_STATUS_AUTHENTICATION_BLOCKED = 0x7F090102;
  public static final int IDS_STATUS_AUTHENTICATION_NOINCOMING = 0x7F090103;
  public static final int IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 0x7F090104;
  /**
   * The IDS_STATUS_Connect IDs run ConnectToMasterFailed 0x7F09011D, ConnectMasterError 0x11E,
   * ConnectNoRoute 0x11F and ConnectToOwnID 0x120, right after the last NOROUTE value.
   */
  public static final int IDS_STATUS_ConnectMasterError = 0x7F09011E;
  public static final int IDS_STATUS_ConnectNoRoute = 0x7F09011F;
  public static final int IDS_STATUS_ConnectToMasterFailed = 0x7F09011D;
  public static final int IDS_STATUS_ConnectToOwnID = 0x7F090120;
  public static final int IDS_STATUS_INCOMPATIBLE = 0x7F090106;
  /**
   * The IDS_STATUS_MSG_NOROUTE_ constants cover every value from 0x7F090109 (KeepAliveLost) to
   * 0x7F09011C (CommercialUse), twenty in a row. Their value order ignores name order: LoggedOut
   * at 0x10A, for example, sits between KeepAliveLost and KeepAliveInactive at 0x10B.
   */
  public static final int IDS_STATUS_MSG_NOROUTE_CommercialUse = 0x7F09011C;
  public static final int IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 0x7F090118;
  public static final int IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 0x7F090113;
  public static final int IDS_STATUS_MSG_NOROUTE_DenyIncoming = 0x7F09010E;
  public static final int IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 0x7F090115;
  public static final int IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 0x7F09010D;
  public static final int IDS_STATUS_MSG_NOROUTE_IdNotFound = 0x7F090119;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 0x7F09010B;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 0x7F090109;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 0x7F09010C;
  public static final int IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 0x7F090116;
  public static final int IDS_STATUS_MSG_NOROUTE_LicenseExpired = 0x7F09011B;
  public static final int IDS_STATUS_MSG_NOROUTE_LoggedOut = 0x7F09010A;
  public static final int IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 0x7F090117;
  public static final int IDS_STATUS_MSG_NOROUTE_NoControlSupport = 0x7F090114;
  public static final int IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 0x7F09011A;
  public static final int IDS_STATUS_MSG_NOROUTE_NoServer = 0x7F09010F;
  public static final int IDS_STATUS_MSG_NOROUTE_SessionLimit = 0x7F090110;
  public static final int IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 0x7F090111;
  public static final int IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 0x7F090112;
  /**
   * The IDS_UIEVENT_ fields are blank finals that the static initializer sets to 0x7F0901B9
   * (_CTRLEVENTS) through 0x7F0901BF (_SNAP). Being non-constant, they cannot be case labels, so
   * branching on them takes explicit comparisons.
   */
  public static final int IDS_UIEVENT_APPSBAR;
  public static final int IDS_UIEVENT_CHARMBAR;
  public static final int IDS_UIEVENT_CTRLEVENTS;
  public static final int IDS_UIEVENT_MOVEMENU;
  public static final int IDS_UIEVENT_SNAP;
  public static final int IDS_UIEVENT_STARTMENU_CENTER;
  public static final int IDS_UIEVENT_SWITCHAPP;
  /**
   * A separate ID from errorMessage_PARTNER_NEW_MAJOR_VERSION at 0x7F0901D6; the two values differ
   * despite the similar names.
   */
  public static final int NewMajorVersion = 0x7F090101;
  /**
   * The tutorial step IDs are consecutive in step order, so step n maps to 0x7F0900A9 + n.
   * 0x7F0900A9 itself belongs to details_newComputer, so n must stay within 1 to 4.
   */
  public static final int TutorialStep1Text = 0x7F0900AA;
  public static final int TutorialStep2Text = 0x7F0900AB;
  public static final int TutorialStep3Text = 0x7F0900AC;
  public static final int TutorialStep4Text = 0x7F0900AD;
  public static final int accName = 0x7F0900A7;
  /**
   * Most action_ fields are blank finals that the static initializer fills with 0x7F0901A4 to
   * 0x7F0901AC. action_MouseActivated (0x1AD) and action_TouchActivated (0x1AE) are constants that
   * continue the same run. action_SelectMachine is set to 0x7F090132, far from the rest.
   */
  public static final int action_BlockRemoteInput_Allow;
  public static final int action_BlockRemoteInput_Block;
  public static final int action_BlockRemoteInput_MonitorOff;
  public static final int action_BlockRemoteInput_MonitorOn;
  public static final int action_Caption;
  public static final int action_ChangeMonitor;
  public static final int action_CtrlAltDel;
  public static final int action_MouseActivated = 0x7F0901AD;
  public static final int action_RemoteReboot;
  public static final int action_SelectMachine;
  public static final int action_TouchActivated = 0x7F0901AE;
  public static final int action_lock_computer;
  public static final int app_name = 0x7F0900B7;
  /**
   * Holds 0x7F090000, the smallest value with this upper half. options_meeting_name, its _desc and
   * the meeting_fragment_login IDs follow at 0x001 to 0x005.
   */
  public static final int app_name_meeting = 0x7F090000;
  /**
   * Sits at 0x7F0901CE, directly before qs_actionbarTitle at 0x1CF, so it borders the qs_ block
   * although its name lacks that prefix.
   */
  public static final int app_name_quicksupport = 0x7F0901CE;
  public static final int back = 0x7F0900BF;
  /**
   * The buddy* IDs run from 0x7F09012C (buddyAlias) to 0x7F090131 (buddyOffline). buddyOnline and
   * buddyOffline are blank finals set below, so they are read at run time, while their neighbours
   * are inlined into callers.
   */
  public static final int buddyAlias = 0x7F09012C;
  public static final int buddyGroup = 0x7F09012D;
  public static final int buddyLoginText = 0x7F09008D;
  public static final int buddyNote = 0x7F09012F;
  public static final int buddyOffline;
  public static final int buddyOnline;
  public static final int buddyPassword = 0x7F09012E;
  public static final int buttonConnect = 0x7F090086;
  /**
   * The short shared labels cancel, ok, yes and no are all blank finals, assigned 0x0BA, 0x0B9,
   * 0x0BB and 0x0BC in the static initializer, so none of them can be a switch case label.
   */
  public static final int cancel;
  public static final int clientDialogAbort;
  public static final int clientDialogQuit;
  public static final int close;
  public static final int closeConnection_Text;
  /**
   * The connection status IDs from connect (0x7F0900F1) through connectionClosed (0x0FA) are
   * consecutive. Both ends are blank finals, while everything between, from
   * connectionOkStatusMessage at 0x0F2 to connectFailedVersion at 0x0F9, is a constant. A switch
   * over this range can label every member except those two ends.
   */
  public static final int connect;
  public static final int connectBubbleText = 0x7F090087;
  public static final int connectFailedTimeout = 0x7F0900F6;
  public static final int connectFailedVersion = 0x7F0900F9;
  public static final int connectNoConnection;
  public static final int connected = 0x7F0900F7;
  public static final int connectfailed = 0x7F0900F5;
  public static final int connecting = 0x7F0900F4;
  public static final int connectingPleaseWait = 0x7F0900F8;
  public static final int connectingToKeepAlive = 0x7F0900F3;
  public static final int connectingWaitForAccept;
  public static final int connectionClosed;
  public static final int connectionOkStatusMessage = 0x7F0900F2;
  public static final int deleteHistory;
  public static final int details_newComputer;
  public static final int details_newContact;
  public static final int diaInternetLost;
  public static final int dialog_change_name_description = 0x7F0901A1;
  public static final int dialog_screenresolution_message = 0x7F0901A2;
  public static final int domain_registerPL;
  public static final int done;
  public static final int dyngateID = 0x7F09012B;
  public static final int enterGroupName;
  /**
   * Caption and message IDs keep no fixed offset. For AndroidVersionTooOld, QSPermissionDenied and
   * QSSignatureMismatch the caption is one below the message, for example 0x1DB and 0x1DC. For
   * ScreenshotFailure the caption 0x1D9 is one above the message 0x1D8. For
   * LoadingNativeScreenshotLibrary the caption 0x1D7 is three below its text 0x1DA. Each pair
   * therefore has to be named explicitly.
   */
  public static final int errorMessage_AndroidVersionTooOld = 0x7F0901DC;
  public static final int errorMessage_AndroidVersionTooOld_Caption = 0x7F0901DB;
  /**
   * The errorMessage_ IDs with low half 0x0D0 to 0x0DE form one unbroken run. The blank finals
   * NoStorageAvailableTitle, NoStorageAvailableText, CrashMessageCaption and CrashMessageText take
   * 0x0D0 to 0x0D3, and constants from InternalAndroidError (0x0D4) onward follow.
   */
  public static final int errorMessage_CrashMessageCaption;
  public static final int errorMessage_CrashMessageText;
  public static final int errorMessage_InternalAndroidError = 0x7F0900D4;
  public static final int errorMessage_LoadingNativeScreenshotLibrary = 0x7F0901DA;
  public static final int errorMessage_LoadingNativeScreenshotLibrary_Caption = 0x7F0901D7;
  public static final int errorMessage_NoStorageAvailableText;
  public static final int errorMessage_NoStorageAvailableTitle;
  public static final int errorMessage_PARTNER_NEW_MAJOR_VERSION = 0x7F0901D6;
  public static final int errorMessage_QSPermissionDenied = 0x7F0901DE;
  public static final int errorMessage_QSPermissionDenied_Caption = 0x7F0901DD;
  public static final int errorMessage_QSSignatureMismatch = 0x7F0901E0;
  public static final int errorMessage_QSSignatureMismatch_Caption = 0x7F0901DF;
  public static final int errorMessage_ScreenshotFailure = 0x7F0901D8;
  public static final int errorMessage_ScreenshotFailure_Caption = 0x7F0901D9;
  public static final int errorMessage_TcpReconnectFailed = 0x7F0900D6;
  public static final int errorMessage_UNSUPPORTED_CONNECTION_TYPE = 0x7F0901D5;
  public static final int errorMessage_UdpReceiveTimeout = 0x7F0900D5;
  /**
   * The errorMessage_connect_ IDs run from _ERROR_CONNECT_PENDING at 0x7F0900D7 up to
   * _ERROR_AUTHENTIFICATION at 0x7F0900DE, an order that differs from the name order used here.
   */
  public static final int errorMessage_connect_ACTION_CONNECT_ABORT = 0x7F0900DB;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION = 0x7F0900DE;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 0x7F0900DC;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 0x7F0900DD;
  public static final int errorMessage_connect_ERROR_CONNECT_PENDING = 0x7F0900D7;
  public static final int errorMessage_connect_ERROR_MASTER_RESPONSE = 0x7F0900D8;
  public static final int errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 0x7F0900D9;
  public static final int errorMessage_connect_MEETING_OVER = 0x7F0900DA;
  public static final int featureNotSupported = 0x7F0900E8;
  /**
   * The filetransfer_ IDs mostly lie between filetransfer_title at 0x7F090047 and this field at
   * 0x7F090083, mixing constants and blank finals. Values such as 0x06B (of) and 0x06C
   * (were_copied_successfully) fall inside this range without the prefix.
   */
  public static final int filetransfer_access_confirm = 0x7F090083;
  public static final int filetransfer_access_denied = 0x7F090082;
  public static final int filetransfer_bubble_clip = 0x7F090061;
  public static final int filetransfer_bubble_to_local = 0x7F090060;
  public static final int filetransfer_bubble_to_remote = 0x7F09005F;
  public static final int filetransfer_button_show_remote = 0x7F090079;
  public static final int filetransfer_clip_clear_selection;
  public static final int filetransfer_clip_download_selection;
  public static final int filetransfer_context_delete;
  public static final int filetransfer_context_rename;
  public static final int filetransfer_createfolder_cant;
  public static final int filetransfer_delete_cant;
  public static final int filetransfer_delete_dialog_body;
  public static final int filetransfer_delete_dialog_header;
  public static final int filetransfer_dialog_close_session_text;
  public static final int filetransfer_dialog_file_exists_header;
  public static final int filetransfer_dialog_file_exists_override;
  public static final int filetransfer_dialog_file_exists_skip;
  public static final int filetransfer_dropdown_switch_to_local;
  public static final int filetransfer_dropdown_switch_to_remote;
  /**
   * Within the filetransfer_error_ group only _opdenied (0x06D) and _filesystem (0x06F) are
   * constants. Their value neighbours _create_dir_failed (0x06E) and _writing (0x070) are blank
   * finals, so a switch can name the first two as case labels but not the others.
   */
  public static final int filetransfer_error_create_dir_failed;
  public static final int filetransfer_error_drop_root;
  public static final int filetransfer_error_filesystem = 0x7F09006F;
  public static final int filetransfer_error_opdenied = 0x7F09006D;
  public static final int filetransfer_error_sdcard_lost;
  public static final int filetransfer_error_writing;
  public static final int filetransfer_errordialog_inet_lost;
  public static final int filetransfer_errordialog_partner_cancel;
  public static final int filetransfer_external_storage;
  public static final int filetransfer_files_of;
  public static final int filetransfer_files_of_android;
  public static final int filetransfer_load_title;
  public static final int filetransfer_login_bubble = 0x7F09007A;
  public static final int filetransfer_login_text = 0x7F09005C;
  public static final int filetransfer_login_title;
  public static final int filetransfer_menu_disconnect = 0x7F090052;
  public static final int filetransfer_menu_newfolder;
  /**
   * The filetransfer_my_ blank finals take the consecutive values 0x062 (_music) to 0x069
   * (_network), which is not their declared order.
   */
  public static final int filetransfer_my_desktop;
  public static final int filetransfer_my_documents;
  public static final int filetransfer_my_downloads;
  public static final int filetransfer_my_movies;
  public static final int filetransfer_my_music;
  public static final int filetransfer_my_network;
  public static final int filetransfer_my_photos;
  public static final int filetransfer_my_pictures;
  public static final int filetransfer_noactfound;
  public static final int filetransfer_rename_cant;
  public static final int filetransfer_rename_dialog_header;
  public static final int filetransfer_session_abort = 0x7F090081;
  /**
   * Everything from filetransfer_session_err_getdir (0x07B) through filetransfer_access_confirm
   * (0x083), including filetransfer_session_abort at 0x081, is a constant, so a switch on these
   * IDs can give each its own case.
   */
  public static final int filetransfer_session_err_fserror = 0x7F09007D;
  public static final int filetransfer_session_err_getdir = 0x7F09007B;
  public static final int filetransfer_session_err_getdiraccess = 0x7F09007F;
  public static final int filetransfer_session_err_invalsession = 0x7F09007C;
  public static final int filetransfer_session_err_other = 0x7F090080;
  public static final int filetransfer_session_err_servererror = 0x7F09007E;
  public static final int filetransfer_spinner_loading;
  public static final int filetransfer_switch_to_local = 0x7F09004A;
  public static final int filetransfer_switch_to_remote = 0x7F090049;
  public static final int filetransfer_title;
  public static final int groups;
  /**
   * The help_ IDs are constants filling 0x7F09003B (help_mouse_left_click) to 0x7F090046
   * (help_button_text) with no gap. They sit right after clientDialogQuit and clientDialogAbort at
   * 0x039 and 0x03A, and right before filetransfer_title at 0x047.
   */
  public static final int help_button_text = 0x7F090046;
  public static final int help_checkbox_text = 0x7F090045;
  public static final int help_mouse_drag_drop = 0x7F09003E;
  public static final int help_mouse_left_click = 0x7F09003B;
  public static final int help_mouse_movement = 0x7F09003D;
  public static final int help_mouse_right_click = 0x7F09003C;
  public static final int help_mouse_scroll = 0x7F09003F;
  public static final int help_mouse_zoom = 0x7F090040;
  public static final int help_touch2touch_control = 0x7F090044;
  public static final int help_touch_drag_drop = 0x7F090041;
  public static final int help_touch_mouse_over = 0x7F090042;
  public static final int help_touch_move = 0x7F090043;
  /**
   * license (0x0BD) is separate from the license_ tiers, which occupy 0x18B to 0x197. license_Free
   * is the only blank final among the tiers. A switch can list Trial, FreeReg, Host, SB and the
   * other tiers as cases, but must test Free separately.
   */
  public static final int license = 0x7F0900BD;
  public static final int license_Business = 0x7F090190;
  public static final int license_Channel_String_P = 0x7F090197;
  public static final int license_Channel_String_S = 0x7F090196;
  public static final int license_Corporate = 0x7F090193;
  public static final int license_Enterprise = 0x7F090191;
  public static final int license_Free;
  public static final int license_FreeReg = 0x7F09018D;
  public static final int license_Host = 0x7F09018E;
  public static final int license_Premium = 0x7F090192;
  public static final int license_SB = 0x7F09018F;
  public static final int license_Trial = 0x7F09018C;
  public static final int license_server_Enterprise = 0x7F090195;
  public static final int license_server_trial = 0x7F090194;
  public static final int loginKeepSignedIn = 0x7F090090;
  public static final int loginNoConnection;
  public static final int login_title;
  public static final int login_user_hint = 0x7F09008C;
  /**
   * The mail_feedback_ IDs run in the reverse of name order: subject 0x198, receiver 0x199,
   * content 0x19A.
   */
  public static final int mail_feedback_content = 0x7F09019A;
  public static final int mail_feedback_receiver = 0x7F090199;
  public static final int mail_feedback_subject = 0x7F090198;
  /**
   * The meeting_ IDs are not one block. Most lie in 0x7F090003 to 0x7F090022, the participant and
   * role entries take 0x19B to 0x1A0, the license-limit messages take 0x0C9 to 0x0CB, and
   * meeting_help_multitouch sits at 0x1CD.
   */
  public static final int meeting_all = 0x7F09019D;
  public static final int meeting_all_organizers = 0x7F09019E;
  public static final int meeting_dialog_askrecord_body = 0x7F090022;
  public static final int meeting_dialog_askrecord_header = 0x7F090021;
  public static final int meeting_domain_teamviewer = 0x7F09000D;
  public static final int meeting_fragment_login_button_connect = 0x7F090003;
  public static final int meeting_fragment_login_button_connect_hint = 0x7F090004;
  public static final int meeting_fragment_login_description_meeting_id = 0x7F090005;
  public static final int meeting_help_multitouch = 0x7F0901CD;
  public static final int meeting_instant_meeting = 0x7F09000E;
  public static final int meeting_main_activity_button_link = 0x7F090008;
  public static final int meeting_main_activity_button_more = 0x7F090006;
  public static final int meeting_main_activity_button_settings = 0x7F090007;
  public static final int meeting_main_activity_connecting_to_meeting = 0x7F09000C;
  public static final int meeting_main_activity_description_meeting_info = 0x7F09000A;
  public static final int meeting_main_activity_description_text = 0x7F090009;
  public static final int meeting_meetinginfo_conference_how_to_desc = 0x7F090010;
  public static final int meeting_meetinginfo_organized_by = 0x7F09000F;
  public static final int meeting_message_license_limit_participants_declined = 0x7F0900CA;
  public static final int meeting_message_license_limit_participants_kicked = 0x7F0900C9;
  public static final int meeting_message_license_participant_limit_reached = 0x7F0900CB;
  public static final int meeting_participant = 0x7F09019B;
  public static final int meeting_role_organizer = 0x7F0901A0;
  public static final int meeting_role_presenter = 0x7F09019F;
  public static final int meeting_session_description_meeting_info = 0x7F09000B;
  /**
   * These two take 0x017 and 0x018. They fall between widget_chat_text_hint_entertext_field at
   * 0x016 and meeting_widget_name_whiteboard at 0x019, so meeting and widget IDs interleave by
   * value.
   */
  public static final int meeting_toolbar_free_session_badge = 0x7F090017;
  public static final int meeting_toolbar_free_session_badge_extra_text = 0x7F090018;
  public static final int meeting_widget_chat_send_to = 0x7F090015;
  public static final int meeting_widget_name_audio = 0x7F090014;
  public static final int meeting_widget_name_chat = 0x7F090013;
  public static final int meeting_widget_name_conference_call = 0x7F090012;
  public static final int meeting_widget_name_sessionlist = 0x7F090011;
  public static final int meeting_widget_name_whiteboard = 0x7F090019;
  public static final int meeting_widget_whiteboard_colors = 0x7F09001E;
  public static final int meeting_widget_whiteboard_control = 0x7F09001A;
  public static final int meeting_widget_whiteboard_fontsize = 0x7F090020;
  public static final int meeting_widget_whiteboard_make_input = 0x7F09001B;
  public static final int meeting_widget_whiteboard_size = 0x7F09001F;
  public static final int meeting_widget_whiteboard_tools = 0x7F09001D;
  public static final int meeting_widget_whiteboard_use_pen = 0x7F09001C;
  public static final int meeting_you = 0x7F09019C;
  public static final int menuSave = 0x7F0900A3;
  /**
   * In both message_ pairs the _Title ID is one below its text: RemoteRebootConfirmation uses
   * 0x0CE and 0x0CF, and TcpReconnectStarted uses 0x0CC and 0x0CD. Only the TcpReconnectStarted
   * pair are constants.
   */
  public static final int message_RemoteRebootConfirmation;
  public static final int message_RemoteRebootConfirmation_Title;
  public static final int message_TcpReconnectStarted = 0x7F0900CD;
  public static final int message_TcpReconnectStarted_Title = 0x7F0900CC;
  public static final int monitor = 0x7F0900C1;
  /**
   * navigation_connect, _buddylist, _buddylist_phone and _filetransfer take 0x0B2 to 0x0B5 in that
   * order. Of these, _buddylist_phone alone is a blank final.
   */
  public static final int navigation_buddylist = 0x7F0900B3;
  public static final int navigation_buddylist_phone;
  public static final int navigation_connect = 0x7F0900B2;
  public static final int navigation_filetransfer = 0x7F0900B5;
  public static final int newGroup;
  public static final int next;
  public static final int no;
  public static final int noteRegister = 0x7F09008E;
  /**
   * The notification and ticker texts interleave by value: tickertext_1min_left 0x0AE,
   * notificationtext_1min_left 0x0AF, tickertext_still_connected 0x0B0,
   * notificationtext_still_connected 0x0B1. All four are blank finals.
   */
  public static final int notificationtext_1min_left;
  public static final int notificationtext_still_connected;
  public static final int of;
  public static final int ok;
  public static final int options;
  /**
   * The options_ IDs mix constants and blank finals with no pattern by name. In the run from
   * options_EventLog (0x16F) to options_SessionDuration (0x188), six are blank:
   * ConnectionClearLog, ConnectionClearLogText, ShowConnectionlog, ShowSessionInfo,
   * ShowRemoteCursor and ConnectionInfo. Check a field's declaration before using it as a case
   * label.
   */
  public static final int options_Advanced = 0x7F090167;
  public static final int options_Automatic = 0x7F090158;
  public static final int options_ConnectionClearLog;
  public static final int options_ConnectionClearLogText;
  public static final int options_ConnectionInfo;
  public static final int options_ConnectionLogEmailText = 0x7F09017E;
  public static final int options_ConnectionLogSubject = 0x7F09017D;
  public static final int options_ConnectionType = 0x7F090186;
  public static final int options_Control = 0x7F090160;
  public static final int options_Copyright = 0x7F0900B6;
  public static final int options_CrashLogDefaultReceiver = 0x7F090177;
  public static final int options_CrashLogDefaultSubject = 0x7F090178;
  public static final int options_CrashLogDefaultText = 0x7F090179;
  public static final int options_EnableUDP = 0x7F09015C;
  public static final int options_EnableUDPDesc = 0x7F09015D;
  public static final int options_EventClearLog = 0x7F090172;
  public static final int options_EventClearLogText = 0x7F090173;
  public static final int options_EventLog = 0x7F09016F;
  public static final int options_EventLogDefaultReceiver = 0x7F090174;
  public static final int options_EventLogDefaultSubject = 0x7F090175;
  public static final int options_EventLogDesc = 0x7F090170;
  public static final int options_EventLogEmailText = 0x7F090176;
  public static final int options_EventLogLevel = 0x7F090171;
  public static final int options_EventLogTitleLogLevel = 0x7F09017A;
  public static final int options_General;
  public static final int options_Help;
  public static final int options_HelpDesc = 0x7F090162;
  public static final int options_HelpOnStart = 0x7F090163;
  public static final int options_HelpOnStartDesc = 0x7F090164;
  public static final int options_InputMethod = 0x7F090168;
  public static final int options_InputMethodMouse = 0x7F090169;
  public static final int options_InputMethodTouch = 0x7F09016A;
  public static final int options_LegalInfo = 0x7F090184;
  public static final int options_LicenseEnterKeyCaption = 0x7F090189;
  public static final int options_Loggin = 0x7F09016E;
  public static final int options_OptimizeQuality = 0x7F090159;
  public static final int options_OptimizeSpeed = 0x7F09015A;
  public static final int options_PartnerID = 0x7F090187;
  /**
   * Takes 0x16B; the blank finals _DontChange (0x16C) and _BestFit (0x16D) come directly after it.
   */
  public static final int options_PreferredResolution = 0x7F09016B;
  public static final int options_PreferredResolutionBestFit;
  public static final int options_PreferredResolutionDontChange;
  /**
   * options_Quality (0x157) is a blank final. options_Automatic, options_OptimizeQuality and
   * options_OptimizeSpeed are constants at 0x158 to 0x15A, right after it.
   */
  public static final int options_Quality;
  public static final int options_QualitySettings;
  public static final int options_RememberHistoryPasswords = 0x7F09015F;
  public static final int options_RemoveWallpaper;
  public static final int options_Security = 0x7F09015E;
  public static final int options_SessionDuration = 0x7F090188;
  public static final int options_ShowConnectionlog;
  public static final int options_ShowEventlog = 0x7F09017F;
  public static final int options_ShowRemoteCursor;
  public static final int options_ShowSessionInfo;
  /**
   * The dynamic and static password options fill 0x1F5 to 0x1FA in pairs, each name followed one
   * higher by its Desc or Summary. The last pair ends one below partner_list_connect_button_text
   * at 0x1FB.
   */
  public static final int options_StaticPasswordCaption = 0x7F0901F9;
  public static final int options_StaticPasswordSummary = 0x7F0901FA;
  public static final int options_Tutorial = 0x7F090165;
  public static final int options_UseDynamicPassword = 0x7F0901F5;
  public static final int options_UseDynamicPasswordDesc = 0x7F0901F6;
  public static final int options_UseStaticPassword = 0x7F0901F7;
  public static final int options_UseStaticPasswordDesc = 0x7F0901F8;
  public static final int options_Version = 0x7F090156;
  public static final int options_VersionInfo = 0x7F090183;
  public static final int options_VersionInfoDesc = 0x7F090155;
  public static final int options_VersionInformation = 0x7F090154;
  /**
   * options_meeting_name and _desc take 0x001 and 0x002. _default_value sits far away at 0x18A,
   * right after options_LicenseEnterKeyCaption at 0x189.
   */
  public static final int options_meeting_name = 0x7F090001;
  public static final int options_meeting_name_default_value = 0x7F09018A;
  public static final int options_meeting_name_desc = 0x7F090002;
  /**
   * The partner_ blank finals cover 0x094 to 0x099 and 0x09C to 0x0A1. The values 0x09A and 0x09B
   * between them belong to the constants partner_menu_rename_group and partner_menu_delete_group,
   * and partner_no_items follows at 0x0A2.
   */
  public static final int partner_context_menu_delete;
  public static final int partner_context_menu_delete_machine;
  public static final int partner_context_menu_properties;
  public static final int partner_context_menu_properties_machine;
  public static final int partner_context_menu_remoteConfirm;
  public static final int partner_context_menu_remoteUsingPW;
  public static final int partner_dialog_deleteBuddyBody;
  public static final int partner_dialog_deleteBuddyBody_machine;
  public static final int partner_dialog_deleteBuddyHeader;
  public static final int partner_dialog_deleteBuddyHeader_machine;
  public static final int partner_dialog_deleteGroupBody;
  public static final int partner_dialog_deleteGroupHeader;
  public static final int partner_list_connect_button_text = 0x7F0901FB;
  public static final int partner_menu_delete_group = 0x7F09009B;
  public static final int partner_menu_rename_group = 0x7F09009A;
  public static final int partner_no_items = 0x7F0900A2;
  public static final int passwordHeader = 0x7F090089;
  public static final int passwordHint = 0x7F0900F0;
  public static final int passwordText = 0x7F09008A;
  public static final int plAccountPasswordHint = 0x7F090128;
  public static final int popupSaveChanges;
  public static final int popupSaveChangesHead;
  public static final int presentaionDisabledByPartner = 0x7F090124;
  public static final int protocolNegotiationFailed = 0x7F0900FB;
  /**
   * Every qs_ field is a constant, spread over 0x7F0901CF to 0x7F0901F4. The errorMessage_ entries
   * at 0x1D5 to 0x1E0 and the two ActivityNotFoundException IDs at 0x1E1 and 0x1E2 sit in between.
   */
  public static final int qs_actionbarTitle = 0x7F0901CF;
  public static final int qs_allow = 0x7F0901D2;
  public static final int qs_buttonDisconnect = 0x7F0901EB;
  public static final int qs_buttonSendID = 0x7F0901EC;
  public static final int qs_contactSupport = 0x7F0901D4;
  public static final int qs_continue = 0x7F0901D1;
  public static final int qs_deny = 0x7F0901D3;
  public static final int qs_dyngateBubbleText = 0x7F0901F1;
  public static final int qs_dyngateIDLabel = 0x7F0901E6;
  public static final int qs_exitApp = 0x7F0901D0;
  public static final int qs_incomingConnectionMessage = 0x7F0901E3;
  public static final int qs_incomingConnectionTitle = 0x7F0901E4;
  public static final int qs_menuOptions = 0x7F0901F4;
  public static final int qs_menuShowLogFile = 0x7F0901F2;
  public static final int qs_menuShowVersionInfo = 0x7F0901F3;
  public static final int qs_notification_connect_text = 0x7F0901E8;
  public static final int qs_notification_connect_ticker = 0x7F0901E9;
  public static final int qs_notification_disconnect_text = 0x7F0901EA;
  public static final int qs_notification_title = 0x7F0901E5;
  public static final int qs_passwordLabel = 0x7F0901E7;
  /**
   * qs_sendIDChooser (0x1ED), qs_sendIDMessageSubject (0x1EE), qs_sendIDMessageBody (0x1EF) and
   * qs_sendIDMessage_ActivityNotFoundException (0x1F0) run in that order, with
   * qs_dyngateBubbleText next at 0x1F1.
   */
  public static final int qs_sendIDChooser = 0x7F0901ED;
  public static final int qs_sendIDMessageBody = 0x7F0901EF;
  public static final int qs_sendIDMessageSubject = 0x7F0901EE;
  public static final int qs_sendIDMessage_ActivityNotFoundException = 0x7F0901F0;
  public static final int register;
  /**
   * The remoteControl IDs fill 0x1B0 (remoteControlWasAllowed) to 0x1B6
   * (remoteControlDisableRemoteInputDenied). viewScreenWasDenied (0x1B7) and the blank final
   * waitForViewScreen (0x1B8) follow, and the blank final closeConnection_Text (0x1AF) comes just
   * before.
   */
  public static final int remoteControlDisableRemoteInputAllowed = 0x7F0901B5;
  public static final int remoteControlDisableRemoteInputDenied = 0x7F0901B6;
  public static final int remoteControlPermanentlyDenied = 0x7F0901B4;
  public static final int remoteControlTVAllowed = 0x7F0901B3;
  public static final int remoteControlTVDenied = 0x7F0901B2;
  public static final int remoteControlWasAllowed = 0x7F0901B0;
  public static final int remoteControlWasDenied = 0x7F0901B1;
  public static final int resolution;
  public static final int send;
  public static final int sendEmail_ActivityNotFoundException;
  public static final int send_feedback = 0x7F0900C5;
  public static final int session_settings;
  public static final int signIn = 0x7F090126;
  public static final int signOut = 0x7F090127;
  public static final int successfully_registered;
  /**
   * The supportedFeatureMessage_ blank finals take 0x0E9 to 0x0EC. The constants
   * featureNotSupported (0x0E8) and supportedFeatureMessage_NoScreenResChange (0x0ED) sit on
   * either side of that run.
   */
  public static final int supportedFeatureMessage_NoBlockInput;
  public static final int supportedFeatureMessage_NoRemoteReboot;
  public static final int supportedFeatureMessage_NoRemoveWallpaper;
  public static final int supportedFeatureMessage_NoSAS;
  public static final int supportedFeatureMessage_NoScreenResChange = 0x7F0900ED;
  /**
   * Differs from the blank final two lines below only in letter case. Java keeps them as separate
   * fields with separate IDs: 0x7F0900BE here and 0x7F0900B8 there.
   */
  public static final int teamViewerID = 0x7F0900BE;
  public static final int teamViewerIDHint = 0x7F0900EF;
  public static final int teamviewer;
  public static final int testconnection_bubble = 0x7F090088;
  public static final int tickertext_1min_left;
  public static final int tickertext_still_connected;
  public static final int to = 0x7F0900C6;
  public static final int toastSavingFailed;
  public static final int url_tvconsoleCommentSession;
  public static final int viewScreenWasDenied = 0x7F0901B7;
  public static final int waitForViewScreen;
  /**
   * The warningMessage_ IDs fill 0x0DF to 0x0E7 with no gap. Only _LowOnCaption (0x0E2) and
   * _LowOnMemoryInRemoteControlSession (0x0E0) are blank finals; the rest, from the MaxTextureSize
   * texts at 0x0E3 onward, are constants.
   */
  public static final int warningMessage_LowOnCaption;
  public static final int warningMessage_LowOnMemory = 0x7F0900E1;
  public static final int warningMessage_LowOnMemoryInMeetingSession = 0x7F0900DF;
  public static final int warningMessage_LowOnMemoryInRemoteControlSession;
  public static final int warningMessage_MaxTextureSizeMeetingMessage = 0x7F0900E7;
  public static final int warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 0x7F0900E5;
  public static final int warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 0x7F0900E6;
  public static final int warningMessage_MaxTextureSizeRemoteControlMessage = 0x7F0900E4;
  public static final int warningMessage_MaxTextureSizeRemoteControlTitle = 0x7F0900E3;
  public static final int were_copied_successfully;
  public static final int widget_audio_microphone_muted = 0x7F090035;
  public static final int widget_audio_microphone_recording = 0x7F090036;
  public static final int widget_audio_playback_paused = 0x7F090037;
  public static final int widget_audio_playback_playing = 0x7F090038;
  public static final int widget_chat_text_hint_entertext_field = 0x7F090016;
  /**
   * The widget_conference_country_name_ constants fill 0x026 (austria) to 0x034 (other) with no
   * gap. Value order follows the names except that netherlands (0x02A) comes before ireland
   * (0x02B); the _UK_code44 and _US_code1 entries take 0x032 and 0x033.
   */
  public static final int widget_conference_country_name_UK_code44 = 0x7F090032;
  public static final int widget_conference_country_name_US_code1 = 0x7F090033;
  public static final int widget_conference_country_name_austria = 0x7F090026;
  public static final int widget_conference_country_name_belgium = 0x7F090027;
  public static final int widget_conference_country_name_france = 0x7F090028;
  public static final int widget_conference_country_name_germany = 0x7F090029;
  public static final int widget_conference_country_name_ireland = 0x7F09002B;
  public static final int widget_conference_country_name_italy = 0x7F09002C;
  public static final int widget_conference_country_name_netherlands = 0x7F09002A;
  public static final int widget_conference_country_name_other = 0x7F090034;
  public static final int widget_conference_country_name_poland = 0x7F09002D;
  public static final int widget_conference_country_name_skypeout = 0x7F09002E;
  public static final int widget_conference_country_name_spain = 0x7F09002F;
  public static final int widget_conference_country_name_sweden = 0x7F090030;
  public static final int widget_conference_country_name_switzerland = 0x7F090031;
  public static final int widget_conference_text_conference_pin = 0x7F090024;
  public static final int widget_conference_text_no_conference_setup = 0x7F090025;
  public static final int widget_conference_text_please_dial = 0x7F090023;
  public static final int yes;

  /**
   * Runs once, when the class is initialized, and sets every blank final above. Each must be
   * assigned exactly once here or compilation fails: adding a field without an initializer needs a
   * line here, and giving one an initializer means removing its line. Reading an inline constant
   * never triggers this block, since javac substitutes the value. The first read of any field
   * assigned here does trigger it.
   */
  static
  {
    DemoInfo5 = 0x7F0901C1;
    IDS_COMMERCIAL_DETECTED = 0x7F0900FD;
    IDS_COMMERCIAL_SUSPECTED = 0x7F0900FE;
    IDS_COMMERCIAL_TITLE = 0x7F0900FC;
    IDS_UIEVENT_APPSBAR = 0x7F0901BB;
    IDS_UIEVENT_CHARMBAR = 0x7F0901BC;
    IDS_UIEVENT_CTRLEVENTS = 0x7F0901B9;
    IDS_UIEVENT_MOVEMENU = 0x7F0901BE;
    IDS_UIEVENT_SNAP = 0x7F0901BF;
    IDS_UIEVENT_STARTMENU_CENTER = 0x7F0901BA;
    IDS_UIEVENT_SWITCHAPP = 0x7F0901BD;
    // The action_ blank finals other than action_SelectMachine receive 0x1A4 to 0x1AC. The
    // constants action_MouseActivated and action_TouchActivated carry that run on at 0x1AD and
    // 0x1AE.
    action_BlockRemoteInput_Allow = 0x7F0901A7;
    action_BlockRemoteInput_Block = 0x7F0901A6;
    action_BlockRemoteInput_MonitorOff = 0x7F0901A8;
    action_BlockRemoteInput_MonitorOn = 0x7F0901A9;
    action_Caption = 0x7F0901A4;
    action_ChangeMonitor = 0x7F0901AC;
    action_CtrlAltDel = 0x7F0901AA;
    action_RemoteReboot = 0x7F0901A5;
    action_SelectMachine = 0x7F090132;
    action_lock_computer = 0x7F0901AB;
    buddyOffline = 0x7F090131;
    buddyOnline = 0x7F090130;
    // cancel and its neighbours ok, yes and no land between 0x0B9 and 0x0BC. That places them
    // right before the constants license (0x0BD) and back (0x0BF).
    cancel = 0x7F0900BA;
    clientDialogAbort = 0x7F09003A;
    clientDialogQuit = 0x7F090039;
    close = 0x7F0901A3;
    closeConnection_Text = 0x7F0901AF;
    connect = 0x7F0900F1;
    connectNoConnection = 0x7F090085;
    connectingWaitForAccept = 0x7F090092;
    connectionClosed = 0x7F0900FA;
    deleteHistory = 0x7F090084;
    details_newComputer = 0x7F0900A9;
    details_newContact = 0x7F0900A8;
    diaInternetLost = 0x7F090091;
    domain_registerPL = 0x7F0900C7;
    done = 0x7F0900C0;
    enterGroupName = 0x7F090129;
    // These four take 0x0D0 to 0x0D3, the start of the errorMessage_ run that continues with
    // constants from 0x0D4.
    errorMessage_CrashMessageCaption = 0x7F0900D2;
    errorMessage_CrashMessageText = 0x7F0900D3;
    errorMessage_NoStorageAvailableText = 0x7F0900D1;
    errorMessage_NoStorageAvailableTitle = 0x7F0900D0;
    // The filetransfer_ assignments follow name order, not value order. Their values range from
    // 0x047 (filetransfer_title) to 0x078 (filetransfer_dialog_close_session_text), interleaved
    // with filetransfer_ constants such as 0x06D and 0x06F.
    filetransfer_clip_clear_selection = 0x7F090055;
    filetransfer_clip_download_selection = 0x7F090056;
    filetransfer_context_delete = 0x7F090054;
    filetransfer_context_rename = 0x7F090053;
    filetransfer_createfolder_cant = 0x7F090050;
    filetransfer_delete_cant = 0x7F09004E;
    filetransfer_delete_dialog_body = 0x7F09004D;
    filetransfer_delete_dialog_header = 0x7F09004C;
    filetransfer_dialog_close_session_text = 0x7F090078;
    filetransfer_dialog_file_exists_header = 0x7F090075;
    filetransfer_dialog_file_exists_override = 0x7F090076;
    filetransfer_dialog_file_exists_skip = 0x7F090077;
    filetransfer_dropdown_switch_to_local = 0x7F090059;
    filetransfer_dropdown_switch_to_remote = 0x7F09005A;
    filetransfer_error_create_dir_failed = 0x7F09006E;
    filetransfer_error_drop_root = 0x7F090073;
    filetransfer_error_sdcard_lost = 0x7F090074;
    filetransfer_error_writing = 0x7F090070;
    filetransfer_errordialog_inet_lost = 0x7F090072;
    filetransfer_errordialog_partner_cancel = 0x7F090071;
    filetransfer_external_storage = 0x7F09006A;
    filetransfer_files_of = 0x7F09005D;
    filetransfer_files_of_android = 0x7F09005E;
    filetransfer_load_title = 0x7F090057;
    filetransfer_login_title = 0x7F090058;
    filetransfer_menu_newfolder = 0x7F090051;
    filetransfer_my_desktop = 0x7F090067;
    filetransfer_my_documents = 0x7F090068;
    filetransfer_my_downloads = 0x7F090063;
    filetransfer_my_movies = 0x7F090064;
    filetransfer_my_music = 0x7F090062;
    filetransfer_my_network = 0x7F090069;
    filetransfer_my_photos = 0x7F090066;
    filetransfer_my_pictures = 0x7F090065;
    filetransfer_noactfound = 0x7F090048;
    filetransfer_rename_cant = 0x7F09004F;
    filetransfer_rename_dialog_header = 0x7F09004B;
    filetransfer_spinner_loading = 0x7F09005B;
    filetransfer_title = 0x7F090047;
    groups = 0x7F0900C3;
    // Takes 0x18B, one below license_Trial at 0x18C, the lowest of the constant license_ tiers.
    license_Free = 0x7F09018B;
    loginNoConnection = 0x7F09008F;
    login_title = 0x7F09008B;
    message_RemoteRebootConfirmation = 0x7F0900CF;
    message_RemoteRebootConfirmation_Title = 0x7F0900CE;
    navigation_buddylist_phone = 0x7F0900B4;
    newGroup = 0x7F09012A;
    next = 0x7F0901C2;
    no = 0x7F0900BC;
    notificationtext_1min_left = 0x7F0900AF;
    notificationtext_still_connected = 0x7F0900B1;
    of = 0x7F09006B;
    ok = 0x7F0900B9;
    options = 0x7F0900EE;
    // options_General at 0x152 directly follows IDS_BUDDY_SERVERERROR_32 (0x151). options_Help at
    // 0x161 sits between the constants options_Control (0x160) and options_HelpDesc (0x162).
    options_ConnectionClearLog = 0x7F09017B;
    options_ConnectionClearLogText = 0x7F09017C;
    options_ConnectionInfo = 0x7F090185;
    options_General = 0x7F090152;
    options_Help = 0x7F090161;
    options_PreferredResolutionBestFit = 0x7F09016D;
    options_PreferredResolutionDontChange = 0x7F09016C;
    options_Quality = 0x7F090157;
    options_QualitySettings = 0x7F090166;
    options_RemoveWallpaper = 0x7F09015B;
    options_ShowConnectionlog = 0x7F090180;
    options_ShowRemoteCursor = 0x7F090182;
    options_ShowSessionInfo = 0x7F090181;
    // These partner_ assignments fill the two runs 0x094 to 0x099 and 0x09C to 0x0A1. The constant
    // partner_menu_ IDs separate the two runs.
    partner_context_menu_delete = 0x7F09009F;
    partner_context_menu_delete_machine = 0x7F0900A1;
    partner_context_menu_properties = 0x7F09009E;
    partner_context_menu_properties_machine = 0x7F0900A0;
    partner_context_menu_remoteConfirm = 0x7F09009D;
    partner_context_menu_remoteUsingPW = 0x7F09009C;
    partner_dialog_deleteBuddyBody = 0x7F090095;
    partner_dialog_deleteBuddyBody_machine = 0x7F090097;
    partner_dialog_deleteBuddyHeader = 0x7F090094;
    partner_dialog_deleteBuddyHeader_machine = 0x7F090096;
    partner_dialog_deleteGroupBody = 0x7F090099;
    partner_dialog_deleteGroupHeader = 0x7F090098;
    popupSaveChanges = 0x7F0900A5;
    popupSaveChangesHead = 0x7F0900A4;
    // register (0x125) sits between presentaionDisabledByPartner (0x124) and signIn (0x126).
    // enterGroupName and newGroup take 0x129 and 0x12A, just below dyngateID at 0x12B.
    register = 0x7F090125;
    resolution = 0x7F0900C2;
    send = 0x7F0900C4;
    sendEmail_ActivityNotFoundException = 0x7F0901E1;
    session_settings = 0x7F090153;
    successfully_registered = 0x7F090093;
    // The four supportedFeatureMessage_ blank finals take 0x0E9 to 0x0EC, assigned here in name
    // order: NoBlockInput 0x0EB, NoRemoteReboot 0x0E9, NoRemoveWallpaper 0x0EC, NoSAS 0x0EA.
    supportedFeatureMessage_NoBlockInput = 0x7F0900EB;
    supportedFeatureMessage_NoRemoteReboot = 0x7F0900E9;
    supportedFeatureMessage_NoRemoveWallpaper = 0x7F0900EC;
    supportedFeatureMessage_NoSAS = 0x7F0900EA;
    teamviewer = 0x7F0900B8;
    tickertext_1min_left = 0x7F0900AE;
    tickertext_still_connected = 0x7F0900B0;
    toastSavingFailed = 0x7F0900A6;
    url_tvconsoleCommentSession = 0x7F0900C8;
    // 0x1B8 places this field between viewScreenWasDenied (0x1B7) and IDS_UIEVENT_CTRLEVENTS
    // (0x1B9).
    waitForViewScreen = 0x7F0901B8;
    // These two fill 0x0E2 and 0x0E0 inside the warningMessage_ run 0x0DF to 0x0E7. Every other
    // member of that run is a constant.
    warningMessage_LowOnCaption = 0x7F0900E2;
    warningMessage_LowOnMemoryInRemoteControlSession = 0x7F0900E0;
    were_copied_successfully = 0x7F09006C;
    yes = 0x7F0900BB;
  }
}
