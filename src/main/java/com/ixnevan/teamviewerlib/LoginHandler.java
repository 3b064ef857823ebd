/*
 * Runs the login phase of one connection for both the incoming side, which accepts a partner, and
 * the outgoing side, which proves a password. The constructor installs a cancel listener and sets
 * the connection status. For incoming sessions it then starts the exchange, either by sending
 * info-before-auth first or by going straight to the accept dialog. Later commands arrive through
 * onMessageReceived and are routed to handlers for info-before-auth, authenticate and
 * show-message. Every outcome is reported through connection.onAuthResult. The dialog listener
 * classes call back into sendPassword, onUserAccepted and onUserRejected, and share the authDialog
 * field and the showPasswordDialog flag with this class.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;

import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.encryption.CryptoHash;
import com.ixnevan.teamviewerlib.gui.BlockingDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class LoginHandler implements ConnectionEventListener {
    /**
     * Set by showIncomingDialog. The positive and negative dialog listeners read its result code
     * when they unregister themselves. destroy clears it.
     */
    DialogCallback authDialog;
    /**
     * Command handler for this session. Every outgoing command and every AuthResult goes through
     * it, and the cancel and password listeners reach it through this package-visible field.
     */
    final CommandHandler connection;
    /**
     * Starts true. It is cleared after a stored password is sent automatically, so if the partner
     * answers with a retry challenge the IDS_AUTH_RETRY notice is skipped once. It is set back to
     * true whenever the password dialog is opened.
     */
    private boolean showPasswordDialog = true;

    public LoginHandler(CommandHandler commandHandler) {
        this.connection = commandHandler;

        ConnectionManager manager = ConnectionManager.getInstance();
        // Cancelling at this stage reports AuthCancelledOrError. handleAuthenticate later swaps
        // this listener for AuthCancelListener on the outgoing side.
        manager.setCancelListener(new InitCancelListener(this));
        // Applies only while the manager is not yet initialized. A remote session that is still
        // waiting for the partner to accept gets the waiting status. Any other session, including
        // one that is not RemoteProperties, cancels the manager.
        if (!manager.isInitialized()) {
            ConnectionProperties session = commandHandler.getSession();
            if (session instanceof RemoteProperties) {
                if (((RemoteProperties) session).pendingAccept) {
                    manager.setStatus(StringResourceIds.connectingWaitForAccept);
                } else {
                    manager.cancel();
                }
            } else {
                manager.cancel();
            }
        }

        ConnectionProperties properties = SessionManager.getInstance().getSessionProperties();
        // Only incoming sessions send anything from the constructor. For outgoing sessions the
        // reply is built in handleInfoBeforeAuth when the partner's info arrives.
        if (properties instanceof IncomingRemoteProperties) {
            // Partners at version 5 or above receive our info first, and the accept dialog waits
            // for their reply in handleInfoBeforeAuth. Older partners go straight to the version
            // check and the dialog.
            if (commandHandler.isRemoteVersion5Plus()) {
                sendInfoBeforeAuth();
            } else {
                handleIncomingConnection();
            }
        }
    }

    /**
     * showIncomingDialog refers to these two fields by their names as strings in
     * TVDialogListenerMetaData, so renaming a field means changing those strings too.
     */
    public DialogButtonListener m_OverrideUserAuthDialogNegative = new NegativeDialogListener(this);
    public DialogButtonListener m_OverrideUserAuthDialogPositive = new PositiveDialogListener(this);

    /**
     * Stores the password in the session's loginData, so a later challenge without Retries can
     * send it again automatically. It then sends only the CryptoHash digest of the challenge bytes
     * followed by the password. challenge.value is read without a size check; both callers reach
     * this only after challenge.size > 0. If there are no session properties, nothing is sent and
     * the error is only logged.
     */
    final void sendPassword(String password, OptionalValue<byte[]> challenge) {
        ConnectionProperties sessionProps = SessionManager.getInstance().getSessionProperties();
        if (sessionProps != null) {
            sessionProps.loginData.password = password;

            CryptoHash crypt = new CryptoHash();
            // The challenge goes in first and the password second. Swapping these two updates
            // changes the digest.
            crypt.updateBytes(challenge.value);
            crypt.updateString(password);

            byte[] response = crypt.finish();

            Command authCmd = new Command(CommandType.TVCmdAuthenticate);
            authCmd.put(AuthenticateParam.Response, response);

            connection.sendMessage(authCmd);
        } else {
            HtmlLogger.error("Login", "sendPassword: properties null");
        }
    }

    /**
     * Sends the incoming side's verdict in the Authenticated parameter, 1 for accepted and 0 for
     * refused. The outgoing side's handleAuthenticate maps 0 to AuthDenied and any other value to
     * AuthOk.
     */
    private void sendAuthResult(int result) {
        Command authCmd = new Command(CommandType.TVCmdAuthenticate);
        authCmd.put(AuthenticateParam.Authenticated, result);
        this.connection.sendMessage(authCmd);
    }

    /**
     * Arms the existing AuthDialog for this challenge. Entering a password sends its hash through
     * sendPassword, and cancelling reports AuthCancelledOrError. Returns false only when no
     * AuthDialog is available, in which case nothing is shown.
     */
    private boolean showPasswordDialog(OptionalValue<byte[]> challenge) {

        boolean dialogShown = true;

        AuthDialog passwordDialog = ActivityManager2.getInstance().getAuthDialog();

        if (passwordDialog != null) {
            passwordDialog.setCallbacks(new PasswordDialogListener(this, challenge, passwordDialog), new PasswordCancelListener(this, passwordDialog));
            passwordDialog.setEnabled(true);
        } else {
            HtmlLogger.error("Login", "showPWDialog: dlg not found");
            dialogShown = false;
        }

        return dialogShown;
    }

    private boolean verifyResponse(byte[] response) {
        return false;
    }

    /**
     * First message from an incoming session whose partner is version 5 or above. It sends our
     * version, connection type, language, license value and compatibility flags, plus the buddy
     * login name when available.
     */
    private void sendInfoBeforeAuth() {
        Command infoBeforeAuth = new Command(CommandType.TVCmdInfoBeforeAuthentication);
        Settings2 settings = Settings2.getInstance();
        ConnectionProperties properties = SessionManager.getInstance().getSessionProperties();

        infoBeforeAuth.put(InfoBeforeAuthParam.Version, settings.getVersionString());
        infoBeforeAuth.put(InfoBeforeAuthParam.ConnType, properties.type.getValue());
        infoBeforeAuth.put(InfoBeforeAuthParam.Lang, Settings2.getInstance().getLanguage());

        int licenseFeatures;
        if (properties instanceof IncomingRemoteProperties) {
            licenseFeatures = LicenseInfo.getInstance().getVersion();
        } else {
            licenseFeatures = LicenseInfo.getInstance().getFeatures();
        }
        infoBeforeAuth.put(InfoBeforeAuthParam.LicenseFeatures, licenseFeatures);

        infoBeforeAuth.put(InfoBeforeAuthParam.MeetingCompatibilityFlags, 2);

        // The buddy name is added only when the keep-alive manager and buddy list both exist and
        // the list is online; otherwise the parameter is left out.
        KeepAliveManager pingManager = TVApplication.getInstance().getKeepAliveManager();
        if (null != pingManager) {
            BuddyList buddyList = pingManager.getBuddyList();
            if (null != buddyList && buddyList.isOnline()) {
                String name = buddyList.getLoginName();
                infoBeforeAuth.put(InfoBeforeAuthParam.BuddyName, name);
            }
        }
        this.connection.sendMessage(infoBeforeAuth);
    }

    /**
     * Handles the partner's TVCmdInfoBeforeAuthentication. On the incoming side it checks the
     * requested connection type and then moves on to the accept dialog. On the outgoing side it
     * replies with our own info and checks whether the partner allows presentations.
     */
    private void handleInfoBeforeAuth(Command cmd) {
        Settings2 settings = Settings2.getInstance();
        ConnectionProperties properties = SessionManager.getInstance().getSessionProperties();

        if (properties instanceof IncomingRemoteProperties) {
            OptionalValue<Integer> connType = cmd.getInt(InfoBeforeAuthParam.ConnType);
            // Only remote control is accepted, or a command whose ConnType fails the size > 0 check.
            // Any other type is refused, the partner is told why, and the session fails.
            if ((connType.size <= 0) || (connType.value == ConnectionMode.RemoteControl.getValue())) {

                OptionalValue<String> buddyName = cmd.getStringField(InfoBeforeAuthParam.BuddyName);
                if (buddyName.size > 0) {
                    // If the partner sent a buddy name, it is stored in the session's errorText;
                    // otherwise errorText is left unchanged.
                    properties.errorText = buddyName.value;
                }
                handleIncomingConnection();
            } else {
                // send failure message to the partner
                HtmlLogger.error("Login", "invalid connection type: " + connType.value);

                // Code None is 0, so the partner's handleShowMessage takes its default branch and
                // shows this text.
                Command showMessage = new Command(CommandType.TVCmdShowMessage);
                showMessage.put(ShowMessageParam.MessageNumber, ShowMessageCode.None.getValue());
                showMessage.put(ShowMessageParam.MessageText, TVApplication.getInstance().getString(StringResourceIds.errorMessage_UNSUPPORTED_CONNECTION_TYPE));
                connection.sendMessage(showMessage);


                SessionManager sManager = SessionManager.getInstance();
                // Reports the refusal to SessionManager. The accept dialog is not shown for this
                // connection.
                sManager.onConnectionState(sManager.getSessionId(), ActionCode.ERROR_UNSUPPORTED_CONNECTION_TYPE);
            }
        } else {
            // The outgoing reply has the same fields as sendInfoBeforeAuth, plus BuddyAccountID.
            // LicenseFeatures is added only when the command handler's session is
            // RemoteProperties.
            Command infoBeforeAuth = new Command(CommandType.TVCmdInfoBeforeAuthentication);
            infoBeforeAuth.put(InfoBeforeAuthParam.Version, settings.getVersionString());
            infoBeforeAuth.put(InfoBeforeAuthParam.Lang, Settings2.getInstance().getLanguage());
            infoBeforeAuth.put(InfoBeforeAuthParam.ConnType, properties.type.getValue());
            infoBeforeAuth.put(InfoBeforeAuthParam.MeetingCompatibilityFlags, 2);

            if (connection.getSession() instanceof RemoteProperties) {
                int licenseFeatures;
                licenseFeatures = LicenseInfo.getInstance().getFeatures();
                infoBeforeAuth.put(InfoBeforeAuthParam.LicenseFeatures, licenseFeatures);
            }
            KeepAliveManager pingManager = TVApplication.getInstance().getKeepAliveManager();
            if (null != pingManager) {
                BuddyList buddyList = pingManager.getBuddyList();
                if (null != buddyList && buddyList.isOnline()) {
                    String name = buddyList.getLoginName();
                    infoBeforeAuth.put(InfoBeforeAuthParam.BuddyName, name);
                    int accountId = buddyList.getAccountId();
                    infoBeforeAuth.put(InfoBeforeAuthParam.BuddyAccountID, accountId);
                }
            }

            // For presentation, remote control and file transfer sessions, we announce ourselves
            // as a participant that can handle meeting commands, then inspect the partner's
            // presentation flags.
            if (properties.type == ConnectionMode.Incoming_Presentation || properties.type == ConnectionMode.RemoteControl || properties.type == ConnectionMode.Filetransfer) {
                infoBeforeAuth.put(InfoBeforeAuthParam.PresentationName, "Android Participant");
                infoBeforeAuth.put(InfoBeforeAuthParam.CanMeetingCommands, true);

                OptionalValue allowPresentations = cmd.getBoolean(InfoBeforeAuthParam.AC_AllowPresentations);
                OptionalValue presentationLocked = cmd.getBoolean(InfoBeforeAuthParam.PresentationLocked);

                OptionalValue canMeetingCommands = cmd.getBoolean(InfoBeforeAuthParam.CanMeetingCommands);
                // canMeeting stays false unless the partner's CanMeetingCommands passes the size > 0
                // check.
                boolean canMeeting = false;
                if (canMeetingCommands.size > 0) {
                    canMeeting = (Boolean) canMeetingCommands.value;
                }

                // The partner's meeting capability is stored on the connection before the
                // presentation checks, whatever their outcome. A missing flag counts as false.
                connection.setPartnerCanMeetings(canMeeting);

                // Example: AllowPresentations true with PresentationLocked false passes.
                // AllowPresentations false or PresentationLocked true shows a message and reports
                // ERROR_INFO_BEFORE_AUTH. If either flag is missing, only Incoming_Presentation
                // fails; remote control and file transfer pass.
                if (allowPresentations.size > 0 && presentationLocked.size > 0) {
                    boolean allowPresentaion = (Boolean) allowPresentations.value;
                    boolean presentationLocked_ = (Boolean) presentationLocked.value;

                    if (!allowPresentaion || presentationLocked_) {
                        // we cannot do/receive any presentation connections
                        TVApplication.showMessage(StringResourceIds.presentaionDisabledByPartner, null);

                        SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ERROR_INFO_BEFORE_AUTH);
                    }
                } else if ((properties.type != ConnectionMode.RemoteControl) && (properties.type != ConnectionMode.Filetransfer)) {
                    // no optional values: partner version too old for presentations
                    TVApplication.showMessage(StringResourceIds.featureNotSupported, null);
                    HtmlLogger.warning("Login", "Presentation not supported by partner - old version");

                    SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ERROR_INFO_BEFORE_AUTH);
                }
            }

            // Runs on every outgoing path. The error reports above do not return early, so the
            // success state and the reply follow them too.
            SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.SUCCESS_INFO_BEFORE_AUTH);
            connection.sendMessage(infoBeforeAuth);

        }
    }

    /**
     * Version gate for incoming sessions. An unsupported partner is sent code
     * IncompatibleVersion_Update (1), which the partner's handleShowMessage turns into its
     * NewMajorVersion text. The session is then put into an error state instead of showing the
     * accept dialog.
     */
    private void handleIncomingConnection() {
        if (!connection.isRemoteVersionSupported()) {
            Command showMessage = new Command(CommandType.TVCmdShowMessage);
            showMessage.put(ShowMessageParam.MessageNumber, ShowMessageCode.IncompatibleVersion_Update.getValue());
            showMessage.put(ShowMessageParam.MessageText, TVApplication.getInstance().getString(StringResourceIds.errorMessage_PARTNER_NEW_MAJOR_VERSION));
            connection.sendMessage(showMessage);
            SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ERROR_PARTNER_VERSION_TOO_OLD_FOR_INCOMING_RC);
        } else {
            showIncomingDialog();
        }
    }

    /**
     * Builds the Allow/Deny dialog through the shared DialogBuilder, keeps the returned
     * DialogCallback in authDialog, and registers the two listener fields by name for the positive
     * and negative buttons.
     */
    private void showIncomingDialog() {
        // show accept dialog
        ConnectionProperties session = SessionManager.getInstance().getSessionProperties();

        DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
        // authDialog has to be assigned before the click listeners are added, because both
        // metadata objects take its result code.
        this.authDialog = dialog.setPositiveButton();
        this.authDialog.onToggle(false);
        this.authDialog.onSelectItem(StringResourceIds.qs_incomingConnectionTitle);
        this.authDialog.onItemChosen(TVApplication.formatString(StringResourceIds.qs_incomingConnectionMessage, session.getErrorMessage()));
        this.authDialog.onSetMax(StringResourceIds.qs_allow);
        this.authDialog.onSetStyle(StringResourceIds.qs_deny);
        dialog.addClickListener(this, new TVDialogListenerMetaData("m_OverrideUserAuthDialogPositive", this.authDialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
        dialog.addClickListener(this, new TVDialogListenerMetaData("m_OverrideUserAuthDialogNegative", this.authDialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));
        this.authDialog.onDismiss();
    }

    /**
     * Handles TVCmdAuthenticate. The incoming side checks the partner's hashed response. The
     * outgoing side handles, in order, a denial code, a final verdict, or a password challenge.
     */
    private void handleAuthenticate(Command cmd) {
        ConnectionProperties session = SessionManager.getInstance().getSessionProperties();

        if (session instanceof IncomingRemoteProperties) {
            byte[] response = null;
            // A missing or empty Response parameter leaves response null. That sends 0 to the
            // partner and reports AuthCancelledOrError.
            OptionalValue<byte[]> responseField = cmd.getParamBuffer(AuthenticateParam.Response);
            if (responseField.size > 0) {
                response = responseField.value;
            }

            if (response == null) {
                sendAuthResult(0);

                connection.onAuthResult(AuthResult.AuthCancelledOrError);
                HtmlLogger.error("Login", "invalid authentication response");
            } else if (verifyResponse(response)) {
                // authentication succeeded
                sendAuthResult(1);

                HtmlLogger.info("Login", "authentication succeeded");

                connection.onAuthResult(AuthResult.AuthOk);

                AuthDialog auth = ActivityManager2.getInstance().getAuthDialog();
                if (null != auth) {
                    auth.dismiss();
                }
            } else {
                sendAuthResult(0);

                // authentication failed
                HtmlLogger.error("Login", "authentication failed");

                connection.onAuthResult(AuthResult.AuthDenied);
            }
        } else {
            // replace the cancel listener set in the constructor
            ConnectionManager.getInstance().setCancelListener(new AuthCancelListener(this));

            // When IncomingDenied is present, a reason dialog is shown if an activity is resumed.
            // AuthDenied is then reported for every code, including unknown ones.
            OptionalValue<Integer> denied = cmd.getInt(AuthenticateParam.IncomingDenied);
            if (denied.size > 0) {
                HtmlLogger.error("Login", "received_Authenticate(): denied=" + denied.value);

                // Each code picks its own status text. Example: denied=1 with BlockDuration 30
                // formats IDS_STATUS_AUTHENTICATION_BLOCKED with 30, while denied=1 without
                // BlockDuration shows IDS_STATUS_AUTHENTICATION_NOINCOMING.
                switch (denied.value) {
                    case 6:
                        Activity resumedActivity7 = ActivityManager2.getInstance().getResumedActivity();
                        if (resumedActivity7 != null) {
                            new BlockingDialog(resumedActivity7, StringResourceIds.teamviewer, StringResourceIds.IDS_STATUS_AUTHENTICATIONREJECTED, StringResourceIds.ok).show();
                        }
                        break;
                    case 7:
                        Activity resumedActivity6 = ActivityManager2.getInstance().getResumedActivity();
                        if (resumedActivity6 != null) {
                            new BlockingDialog(resumedActivity6, StringResourceIds.teamviewer, StringResourceIds.IDS_STATUS_INCOMPATIBLE, StringResourceIds.ok).show();
                        }
                        break;
                    case 3:
                        Activity resumedActivity5 = ActivityManager2.getInstance().getResumedActivity();
                        if (resumedActivity5 != null) {
                            new BlockingDialog(resumedActivity5, StringResourceIds.teamviewer, StringResourceIds.IDS_STATUS_AUTHENTICATION_BLACKLISTED, StringResourceIds.ok).show();
                        }
                        break;
                    case 2:
                        Activity resumedActivity4 = ActivityManager2.getInstance().getResumedActivity();
                        if (resumedActivity4 != null) {
                            new BlockingDialog(resumedActivity4, StringResourceIds.teamviewer, StringResourceIds.IDS_STATUS_AUTHENTICATION_NOLANCONNECTION, StringResourceIds.ok).show();
                        }
                        break;
                    case 1:
                        OptionalValue<Integer> blockDuration = cmd.getInt(AuthenticateParam.BlockDuration);
                        if (blockDuration.size > 0) {
                            String text = TVApplication.formatString(StringResourceIds.IDS_STATUS_AUTHENTICATION_BLOCKED, blockDuration.value);
                            Activity resumedActivity3 = ActivityManager2.getInstance().getResumedActivity();
                            if (resumedActivity3 != null) {
                                new BlockingDialog(resumedActivity3, StringResourceIds.teamviewer, text, StringResourceIds.ok).show();
                                break;
                            }
                        } else {
                            Activity resumedActivity2 = ActivityManager2.getInstance().getResumedActivity();
                            if (resumedActivity2 != null) {
                                new BlockingDialog(resumedActivity2, StringResourceIds.teamviewer, StringResourceIds.IDS_STATUS_AUTHENTICATION_NOINCOMING, StringResourceIds.ok).show();
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        Activity resumedActivity = ActivityManager2.getInstance().getResumedActivity();
                        if (resumedActivity != null) {
                            new BlockingDialog(resumedActivity, StringResourceIds.teamviewer, StringResourceIds.IDS_QUICK_ACCESS_REJECTED, StringResourceIds.ok).show();
                            break;
                        }
                        break;
                    default:
                        HtmlLogger.error("Login", "received unknown response in authentification");
                        assert false;
                        break;
                }
                connection.onAuthResult(AuthResult.AuthDenied);
            } else {
                // Final verdict from the partner: 0 means AuthDenied and any other value means
                // AuthOk. For example, the 1 sent by the partner's sendAuthResult gives AuthOk.
                OptionalValue<Integer> authenticated = cmd.getInt(AuthenticateParam.Authenticated);
                if (authenticated.size > 0) {
                    AuthResult action = authenticated.value == 0 ? AuthResult.AuthDenied : AuthResult.AuthOk;
                    if (action == AuthResult.AuthOk) {
                        // For Incoming_Presentation sessions, an empty TVCmdAuthenticate is sent
                        // back before AuthOk is reported.
                        if (session.type == ConnectionMode.Incoming_Presentation) {
                            Command command = new Command(CommandType.TVCmdAuthenticate);

                            connection.sendMessage(command);
                        }
                    }
                    connection.onAuthResult(action);
                } else {
                    // Password challenge. With a Retries parameter, RetryReason 0 or no stored
                    // password reopens the password dialog. RetryReason 1 or 2 shows a specific
                    // message and reports AuthCancelledOrError; other reasons with a stored
                    // password only report it. Without Retries, a stored non-empty password is
                    // sent automatically, and otherwise the dialog opens.
                    OptionalValue<byte[]> challenge = cmd.getParamBuffer(AuthenticateParam.Challenge);
                    if (challenge.size > 0) {
                        OptionalValue<Integer> retries = cmd.getInt(AuthenticateParam.Retries);
                        if (retries.size > 0) {
                            OptionalValue<Integer> retryReason = cmd.getInt(AuthenticateParam.RetryReason);
                            if (retryReason.value == 0 || session.loginData.password == null || session.loginData.password.equals("")) {
                                HtmlLogger.info("Login", "received authenticate: show password dialog");
                                if (showPasswordDialog) {
                                    Activity resumedActivity = ActivityManager2.getInstance().getResumedActivity();
                                    if (resumedActivity != null) {
                                        new BlockingDialog(resumedActivity, StringResourceIds.teamviewer, StringResourceIds.IDS_AUTH_RETRY, StringResourceIds.ok).show();
                                    } else {
                                        HtmlLogger.error("Login", "received authenticate: no Main Activity found");
                                        connection.onAuthResult(AuthResult.AuthCancelledOrError);
                                    }
                                } else {
                                    HtmlLogger.info("Login", "received authenticate: skipping show password dialog");
                                }
                                // Resetting the flag here means the next retry challenge shows the
                                // notice again.
                                showPasswordDialog = true;
                                showPasswordDialog(challenge);
                            } else {
                                if (retryReason.value == 1) {
                                    // PresentationPasswordUsed
                                    HtmlLogger.error("Login", "received authenticate: PresentationPasswordUsed");
                                    TVApplication.showMessage(StringResourceIds.IDS_AUTH_RETRY_PRES_PWD, null);
                                } else if (retryReason.value == 2) {
                                    // DynOrFixedPasswordUsed
                                    HtmlLogger.error("Login", "received authenticate: DynOrFixedPasswordUsed");
                                    TVApplication.showMessage(StringResourceIds.IDS_AUTH_RETRY_DYN_OR_FIXED_PWD, null);
                                }
                                connection.onAuthResult(AuthResult.AuthCancelledOrError);
                            }
                        } else {
                            if ((session.loginData.password == null) || session.loginData.password.equals("")) {
                                showPasswordDialog(challenge);
                            } else {
                                sendPassword(session.loginData.password, challenge);
                                // If the partner rejects this automatic attempt with a retry
                                // challenge, the next prompt skips the IDS_AUTH_RETRY notice and
                                // only opens the password dialog.
                                showPasswordDialog = false;
                            }
                        }
                    } else {
                        HtmlLogger.error("Login", "TVCmdAuthenticate: unhandled TVCmdAuthenticate " + cmd.toString());
                    }
                }
            }
        }
    }

    // dialog callbacks
    final void onUserAccepted() {
        // Called by PositiveDialogListener. It sends 1 before reporting AuthOk locally.
        sendAuthResult(1);
        HtmlLogger.info("Login", "user accepted connection");
        connection.onAuthResult(AuthResult.AuthOk);
    }

    final void onUserRejected() {
        // Called by NegativeDialogListener. It sends 0 before reporting AuthDenied locally.
        sendAuthResult(0);
        HtmlLogger.error("Login", "user rejected connection");
        connection.onAuthResult(AuthResult.AuthDenied);
    }

    @Override
    public void destroy() {
        // Drops the dialog callback and both button listener fields. The button listeners read
        // authDialog when clicked.
        this.authDialog = null;
        this.m_OverrideUserAuthDialogPositive = null;
        this.m_OverrideUserAuthDialogNegative = null;
    }

    @Override
    public void onMessageReceived(Command cmd) {
        // Only these three command types are handled. Any other command is logged and ignored.
        HtmlLogger.info("Login", "received " + cmd.toString());

        CommandType type = cmd.getType();
        switch (type) {
            case TVCmdInfoBeforeAuthentication:
                handleInfoBeforeAuth(cmd);
                break;
            case TVCmdAuthenticate:
                handleAuthenticate(cmd);
                break;
            case TVCmdShowMessage:
                handleShowMessage(cmd);
                break;
            default:
                HtmlLogger.error("Login", "unexpected command " + cmd.toString());
                break;
        }
    }

    /**
     * Shows messages the partner sends, such as the code 0 text from a refused connection type in
     * handleInfoBeforeAuth, or the code 1 version notice from handleIncomingConnection.
     */
    private void handleShowMessage(Command cmd) {
        OptionalValue<Integer> firstParameter = cmd.getInt(ShowMessageParam.MessageNumber);

        // Code 1 shows the local new-major-version text and code 2 is only logged. Any other code,
        // including 0, shows the partner's text if it passes the size > 0 check.
        switch (firstParameter.value) {
            case 1:
                TVApplication.showMessage(StringResourceIds.NewMajorVersion, null);
                return;
            case 2:
                HtmlLogger.error("Login", "received_ShowMessage() unexpected HandshakeMessage_FTNoGUIIsRunning");
                return;
            default:
                OptionalValue<String> output = cmd.getStringField(ShowMessageParam.MessageText);
                if (output.size > 0) {
                    TVApplication.showMessage(output.value, null);
                }
        }
    }

    @Override
    public final void onEventReceived(com.ixnevan.teamviewerlib.cmdhandler.ConnectionState state) {
        // Every connection state event reaching this handler is treated as an error: it is logged
        // and the connection is closed.
        HtmlLogger.error("Login", "connection error: " + state);
        connection.close();
    }
}
