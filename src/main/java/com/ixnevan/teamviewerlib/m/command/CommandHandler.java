/*
 * Drives one outgoing remote, incoming remote, meeting or file-transfer connection from the router
 * handshake through protocol negotiation, authentication and encryption to teardown. The
 * constructor builds a connection manager and a command thread over it, decides whether UDP is
 * allowed, connects to the router and sends a hello followed by a request chosen by the session's
 * runtime type. processProtocolNegotiation checks a 12-byte version reply and moves the state to
 * AUTHENTICATE. onAuthResult then creates the matching status listener, moves to CLIENT, starts
 * the connection and may send a console log request. close runs once: it reports the session,
 * tears down the handler and connection, and clears listeners and encryption.
 */
package com.ixnevan.teamviewerlib.m.command;

import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.MeetingCommandHandler;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.AuthResult;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StatisticKey;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.encryption.SessionEncryption;
import com.ixnevan.teamviewerlib.protocol.NoEncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.SessionMode;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.ConnectRequest;
import com.ixnevan.teamviewerlib.protocol.ConnectRole;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequest;
import com.ixnevan.teamviewerlib.protocol.HelloCommand;
import com.ixnevan.teamviewerlib.protocol.SessionRequest;
import com.ixnevan.teamviewerlib.protocol.DisconnectCommand;
import com.ixnevan.teamviewerlib.protocol.DisconnectReason;
import com.ixnevan.teamviewerlib.protocol.DisconnectRequest;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.ParticipantType;
import com.ixnevan.teamviewerlib.meeting.ParticipantField;
import com.ixnevan.teamviewerlib.meeting.ControlSourceField;
import com.ixnevan.teamviewerlib.meeting.MeetingMessageType;
import com.ixnevan.teamviewerlib.meeting.MeetingMessageField;
import com.ixnevan.teamviewerlib.meeting.SessionDirection;
import com.ixnevan.teamviewerlib.meeting.ParticipantProperties;
import com.ixnevan.teamviewerlib.meeting.StreamSupport;
import com.ixnevan.teamviewerlib.cmdhandler.SessionConnection;
import com.ixnevan.teamviewerlib.cmdhandler.TransportMode;
import com.ixnevan.teamviewerlib.cmdhandler.ProtocolVersion;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.cmdhandler.RouteState;
import com.ixnevan.teamviewerlib.cmdhandler.CCommandListener;
import com.ixnevan.teamviewerlib.cmdhandler.CmdHandlerThread;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionManager;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.SessionIncomingRemoteControl;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection.MeetingProperties;
import com.ixnevan.teamviewerlib.connection.LoginData;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.SessionMeeting;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionFileTransfer;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.AccessControlManager;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.BuddyField;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.util.StringHelper;
import com.ixnevan.teamviewerlib.auth.AuthDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Holds per-connection state shared by the dispatcher, the command thread and the session
 * listeners. close sets connection and connectionHandler to null, so every method that uses them
 * checks for null first and only logs when they are gone.
 */
public final class CommandHandler {

    /**
     * Set through setSessionListener and cleared in close; this class reads it only in its getter.
     */
    private MeetingCommandHandler sessionListener;
    /**
     * Receives every non-Ok connection status; setStatusListener destroys the previous listener
     * when a different one replaces it.
     */
    private ConnectionEventListener statusListener;
    final ConnectionProperties  session;
    /**
     * Copied from session.channelId and used as the key when reporting connection state to
     * SessionManager.
     */
    public final int sessionId;
    /**
     * Wall-clock milliseconds at construction; close uses it for the duration in seconds and for
     * logoff, and the log report uses it as its start time.
     */
    private final long startTime;

    /**
     * Registered as the connection's listener in the constructor and detached in close with
     * setListener(null), so callbacks stop before the disconnect is sent.
     */
    public final CCommandListener connectionCallback = new CCommandDispatcher(this);

    SessionConnection connection;
    CmdHandlerThread connectionHandler;

    SessionEncryption encryption;
    /**
     * Starts at 0, so until it is set elsewhere isNewProtocol is false and onAuthResult picks
     * ProtocolVersion.V1.
     */
    int clientVersion = 0;
    /**
     * Filled in only by processProtocolNegotiation; while both are 0, isRemoteVersion5Plus returns
     * false.
     */
    private int remoteMajorVersion = 0;
    private int remoteMinorVersion = 0;
    /**
     * True only for MeetingProperties sessions; joinSession uses it to choose the configured
     * meeting name over "Android".
     */
    private boolean meetingParticipant = false;
    /**
     * Guards close so that its teardown runs only on the first call.
     */
    private boolean closed = false;
    /**
     * Must be set before a successful onAuthResult, because createSession reads it to decide
     * whether remote and file-transfer sessions also join as participants.
     */
    private boolean partnerCanMeetings = false;
    private StatisticManager statistics;

    /**
     * Both flags are set together once a console log request is sent. sendConsoleLogReport clears
     * both, and a failed authentication clears the pending flag.
     */
    private boolean logRequestSent = false;
    private boolean logRequestPending = false;

    /**
     * Moves NEGOTIATE_PROTOCOL to AUTHENTICATE after a valid version reply, then to CLIENT after a
     * successful authentication.
     */
    private ConnectionState state = ConnectionState.NEGOTIATE_PROTOCOL;
    /**
     * Assigned nowhere after initialization, so reconnectToMeeting passes 0 as the first value of
     * its connect request.
     */
    private int lastSessionId = 0;

    public CommandHandler(ConnectionProperties session) {
        String DebugSource = "CCommandHandler";

        SessionManager sessionManager = SessionManager.getInstance();
        // Reported before anything else, so the session manager sees the handler start even if the
        // router connection then fails.
        sessionManager.onConnectionState(session.channelId, ActionCode.ACTION_START_CCOMMANDHANDLER);

        this.session = session;
        this.sessionId = session.channelId;
        this.startTime = System.currentTimeMillis();
        // Created before the connection manager, because getStatistics hands this same instance to
        // it.
        this.statistics = new StatisticManager();
        this.statistics.recordSession(session);

        this.connection = new ConnectionManager(session, getStatistics());
        // The listener is attached before connectToRouter, so callbacks during the handshake
        // already reach the dispatcher.
        this.connection.setListener(connectionCallback);
        this.connectionHandler = new CmdHandlerThread(session, this, this.connection);

        try {
            // UDP defaults to off. Only remote, file-transfer and incoming remote sessions read
            // the preference (default true), and a LAN route turns it off again, so meeting
            // sessions never allow UDP.
            boolean ENABLE_UDP = false;

            if (this.session instanceof RemoteProperties) {
                ENABLE_UDP = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getBoolean("ENABLE_UDP", true);
                ENABLE_UDP = ENABLE_UDP && ((RemoteProperties) this.session).routeState != RouteState.ROUTE_LANCONNECTION; // not used in LAN
            } else if (this.session instanceof FiletransferProperties) {
                ENABLE_UDP = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getBoolean("ENABLE_UDP", true);
                ENABLE_UDP = ENABLE_UDP && ((FiletransferProperties) this.session).routeState != RouteState.ROUTE_LANCONNECTION; // not used in LAN
            } else if (this.session instanceof IncomingRemoteProperties) {
                ENABLE_UDP = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getBoolean("ENABLE_UDP", true);
                ENABLE_UDP = ENABLE_UDP && ((IncomingRemoteProperties) this.session).routeState != RouteState.ROUTE_LANCONNECTION; // not used in LAN
            }

            // Set before connectToRouter is called.
            this.connection.setUdpAllowed(ENABLE_UDP);

            sessionManager.onConnectionState(session.channelId, ActionCode.ACTION_CONNECT_ROUTER);
            this.connection.connectToRouter(this.session.description);

            // The hello always goes out first after the router connection. Then an incoming
            // session sends a session request, and any other session sends a connect request.
            this.sendMessage(new HelloCommand());

            if (this.session instanceof IncomingRemoteProperties) {
                IncomingRemoteProperties incSession = (IncomingRemoteProperties) this.session;
                LoginData loginData = (LoginData) incSession.loginData;

                // Incoming sessions get their SessionEncryption here and announce the local
                // version string through the command thread after the session request.
                this.encryption = new SessionEncryption(incSession);
                this.sendMessage(new SessionRequest(loginData.accountName, loginData.accountId, loginData.companyId, loginData.buddyId, loginData.licenseKey));
                this.connectionHandler.sendVersionString();
            } else {
                // cr is filled only for remote, meeting and file-transfer sessions. Meeting
                // sessions get no SessionEncryption here, so encryption stays null for them.
                ConnectRequest cr = null;
                if (this.session instanceof RemoteProperties) {
                    RemoteProperties RemoteProperties = (RemoteProperties) session;
                    encryption = new SessionEncryption(RemoteProperties);
                    cr = new ConnectRequest(RemoteProperties.partnerClientId, RemoteProperties.priority);
                } else if (this.session instanceof MeetingProperties) {
                    MeetingProperties meetingSession = (MeetingProperties) this.session;
                    // A meeting connects by meeting number with the participant role, and the
                    // session is flagged as a meeting participant.
                    cr = new ConnectRequest(meetingSession.meetingInfo.getMeetingNumber(), meetingSession.priority, ConnectRole.MEETING_PARTICIPANT);
                    meetingParticipant = true;
                } else if (this.session instanceof FiletransferProperties) {
                    encryption = new SessionEncryption(this.session);
                    cr = new ConnectRequest(this.session.partnerClientId, this.session.priority);
                }

                this.sendMessage(cr);

                // Only outgoing remote sessions follow the connect request with their quality,
                // frame rate and priority.
                if (this.session instanceof RemoteProperties) {
                    RemoteProperties RemoteProperties = (RemoteProperties) session;
                    this.sendMessage(new SessionMode(RemoteProperties.quality, RemoteProperties.frameRate, RemoteProperties.priority, 0, 0));
                }
            }
        } catch (IOException e) {
            SessionManager.getInstance().onConnectionState(session.channelId, ActionCode.ERROR_ROUTER_RESPONSE);
            HtmlLogger.error(DebugSource, "error connecting to router");
        }
    }



    /**
     * Called only from a successful onAuthResult. It picks the status listener by session type,
     * and setStatusListener destroys any earlier listener. Remote and file-transfer sessions also
     * join as participants when partnerCanMeetings is already true. An unknown type closes the
     * handler.
     */
    private void createSession() {
        HtmlLogger.info("CCommandHandler", "create session");

        if (this.getSession() instanceof MeetingProperties) {
            HtmlLogger.info("CCommandHandler", "meeting session created: " + this.sessionId);
            this.setStatusListener(new SessionMeeting(this, this.sessionId));

        } else if (this.session instanceof IncomingRemoteProperties) {
            HtmlLogger.info("CCommandHandler", "incoming remote control session created");
            this.setStatusListener(new SessionIncomingRemoteControl(this));
        } else if (this.getSession() instanceof RemoteProperties) {
            HtmlLogger.info("CCommandHandler", "remote control session created");
            this.setStatusListener(new RemoteControlSession(this));

            if (partnerCanMeetings) {
                joinSession();
            }
        } else if (this.getSession() instanceof FiletransferProperties) {
            HtmlLogger.info("CCommandHandler", "filetransfer session created");
            this.setStatusListener(new SessionFileTransfer(this));

            if (partnerCanMeetings) {
                joinSession();
            }
        } else {
            HtmlLogger.error("CCommandHandler", "create command handler: unknown session type");
            close();
        }
    }

    /**
     * Sends the request built by the encryption object, or NoEncryptionInfo when that request is
     * null, straight over the connection. This needs encryption to have been created in the
     * constructor. A LinkageError is logged and shown to the user, and the method returns false.
     */
    private boolean setupEncryption() {
        boolean success = false;
        try {
            HtmlLogger.info("CCommandHandler", "connection event er");
            EncryptionInfo ei = this.encryption.createEncryptionRequest();
            if (ei != null) {
                this.sendMessage(ei);
            } else {
                this.sendMessage(new NoEncryptionInfo());
            }

            success = true;
        } catch (LinkageError le) {
            HtmlLogger.error("CCommandHandler", "encryption setup failed - !!! try move installation to internal memory !!!");
            le.printStackTrace();
            TVApplication.showMessage(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
        }

        return success;
    }

    /**
     * Activation runs on a new EncryptionActivationThread with the login data, so the caller does
     * not wait for it. If loginData is not a LoginData, the method only logs.
     */
    void requestEncryption(EncryptionRequest encRequest) {
        if (this.session.loginData instanceof LoginData) {
            LoginData loginData = (LoginData) this.session.loginData;
            new EncryptionActivationThread(this, encRequest, loginData).start();
        } else {
            HtmlLogger.error("CCommandHandler", "processRequestEncryption: wrong session properties");
        }
    }

    /**
     * The threshold is 37. For example, clientVersion 37 gives true and 36 gives false; close uses
     * this to choose how it disconnects.
     */
    private boolean isNewProtocol() {
        return clientVersion >= 34 + 3;
    }




    /**
     * Sent after a successful authentication. It runs only for outgoing remote sessions whose
     * partner id is not 77 and whose account options have bit 5 (value 32) set. Both log flags are
     * set only after the send succeeds, so the report in close has something to follow.
     */
    private void sendConsoleLogRequest() {
        // tvconsole logging
        String DebugSource = "CCommandHandler";
        KeepAliveManager ka = TVApplication.getInstance().getKeepAliveManager();

        if (ka == null) {
            HtmlLogger.error(DebugSource, "tvConsoleLogRequest1(): cannot send request: KeepAlive is null");
            return;
        }
        BuddyList list = ka.getBuddyList();
        if (list == null) {
            HtmlLogger.error(DebugSource, "tvConsoleLogRequest1(): cannot send request: BuddyList is null");
            return;
        }
        // Bit test example: options 0x20 keeps going, because 0x20 & 0x20 == 0x20; options 0x40
        // returns here.
        if (getSession().partnerClientId == 77 || !(this.session instanceof RemoteProperties) || this.session instanceof IncomingRemoteProperties || (list.getAccountOptions() & (1 << 5)) != (1 << 5)) {
            return;
        }

        int accountId = list.getAccountId();
        int companyId = list.getCompanyId();
        // The session UUID is wrapped in braces, so a UUID u becomes "{u}"; the report and the
        // comment event use the same form.
        String guid = "{" + getSession().getUuid() + "}";

        com.ixnevan.teamviewerlib.Command msg = new com.ixnevan.teamviewerlib.Command(MeetingMessageType.TVConsole_LogSession_Request);
        msg.put(MeetingMessageField.AccountID, accountId);
        msg.put(MeetingMessageField.CompanyID, companyId);
        msg.put(MeetingMessageField.Type, SessionDirection.RS_Outgoing.getCode());

        try {
            msg.put(MeetingMessageField.ParticipantSessionGuid, guid.getBytes("UTF-8"));

            String clientdata = new String("{\"LocalSystemUser\":\"Android\"}");
            msg.put(MeetingMessageField.AdditionalClientData, clientdata.getBytes("UTF-8"));

            this.sendToPartner(msg);

            logRequestSent = true;
            logRequestPending = true;
        } catch (UnsupportedEncodingException e) {
            HtmlLogger.error(DebugSource, "tvConsoleLogRequest1(): cannot send request: " + e.getMessage());
        }
    }

    /**
     * Called from close. The pending flag is saved and cleared first, so later checks see the
     * value it had on entry. The early return when no request was sent keeps the report to at most
     * one per request, and clearing logRequestSent enforces that.
     */
    private void sendConsoleLogReport() {
        String DebugSource = "CCommandHandler";
        boolean logRequestPendingSavedState = logRequestPending;
        logRequestPending = false;

        if (!logRequestSent) {
            return;
        }

        logRequestSent = false;

        KeepAliveManager ka = TVApplication.getInstance().getKeepAliveManager();
        if (ka == null) {
            HtmlLogger.error(DebugSource, "tvConsoleLogRequest2(): cannot send request: KeepAlive is null");
            return;
        }
        BuddyList buddyList = ka.getBuddyList();
        if (buddyList == null) {
            HtmlLogger.error(DebugSource, "tvConsoleLogRequest2(): cannot send request: BuddyList is null");
            return;
        }
        SessionConnection con = connection;
        // Applies the same session-type and partner filter as the request. The options check below
        // also requires the buddy list to be online.
        if (getSession().partnerClientId == 77 || !(this.session instanceof RemoteProperties) || this.session instanceof IncomingRemoteProperties) {
            return;
        }

        int accountId = buddyList.getAccountId();
        int companyId = buddyList.getCompanyId();
        int optionVal = buddyList.getAccountOptions();

        if ((!buddyList.isOnline()) || (optionVal & (1 << 5)) != (1 << 5)) {
            return;
        }

        String guid = "{" + getSession().getUuid() + "}";

        // The follow-up command with start and stop times goes out through the keep-alive manager
        // only when the carrier is UDP and UDP is not ready; in every other case this block sends
        // nothing.
        if (con.getCarrier() == TransportMode.UDP) {
            if (!con.isUdpReady()) {
                // starttime comes from startTime and stoptime from the current time, both through
                // this formatter.
                SimpleDateFormat df = new SimpleDateFormat("", Locale.US);
                String starttime, stoptime;
                stoptime = df.format(new Date());
                starttime = df.format(new Date(startTime));

                int clientId = Settings2.getInstance().getClientId();
                int clientId2 = getSession().partnerClientId;

                BuddyCommand msg = new BuddyCommand(CommandType.TVConsole_LogSession_Request2);
                msg.put(BuddyField.AccountID, accountId);
                msg.put(BuddyField.CompanyID, companyId);
                msg.put(BuddyField.Type, SessionDirection.RS_Outgoing.getCode());
                msg.put(BuddyField.ClientID1, clientId);
                msg.put(BuddyField.ClientID2, clientId2);

                try {
                    msg.put(BuddyField.StartTime, starttime.getBytes("UTF-8"));
                    msg.put(BuddyField.StopTime, stoptime.getBytes("UTF-8"));

                    msg.put(BuddyField.ParticipantSessionGuid, guid.getBytes("UTF-8"));

                    String clientdata = new String("{\"LocalSystemUser\":\"Android\"}");
                    msg.put(BuddyField.AdditionalClientData, clientdata.getBytes("UTF-8"));

                    ka.sendCommand(msg);
                } catch (UnsupportedEncodingException e) {
                    HtmlLogger.error(DebugSource, "tvConsoleLogRequest2(): cannot send request: " + e.getMessage());
                }
            }
        }

        // The comment-session event is independent of the UDP block. It is queued only when bit 6
        // (value 64) is clear and a request was pending on entry. Any early return above skips it.
        if (((optionVal & (1 << 6)) != (1 << 6)) && logRequestPendingSavedState) {
            EventProperties props = new EventProperties();
            props.putString(EventParamKey.EP_COMMENT_SESSION_GUID, guid);

            EventHub.getInstance().queueEvent(EventType.EVENT_COMMENT_SESSION, props);
        }
    }

    /**
     * Returns UNDEFINED once close has cleared the connection.
     */
    public final TransportMode getConnectionType() {
        if (connection != null) {
            return connection.getCarrier();
        }
        HtmlLogger.error("CCommandHandler", "getConnectionType(): con is null");
        return TransportMode.UNDEFINED;
    }

    public final void setSessionListener(MeetingCommandHandler sessionListener) {
        this.sessionListener = sessionListener;
    }
    /**
     * Passing the current listener again keeps it alive. Passing null destroys the current one,
     * which is how close releases it.
     */
    public final void setStatusListener(ConnectionEventListener statusListener) {
        if (this.statusListener != null && this.statusListener != statusListener) {
            this.statusListener.destroy();
        }
        this.statusListener = statusListener;
    }


    /**
     * The cipher goes to the command thread, which applies it to later sends; after close only a
     * log line remains.
     */
    public final void setEncryption(AesOfbCipher aesOfbCipher) {
        if(this.connectionHandler != null)
            this.connectionHandler.setEncryption(aesOfbCipher);
        else {
            HtmlLogger.error("CCommandHandler", "setEncryption: handler is null");
        }
    }

    /**
     * Synchronized on this handler, so sends from several threads reach the command thread one at
     * a time. After close the command is dropped with an info log.
     */
    public final synchronized void sendToPartner(com.ixnevan.teamviewerlib.Command bc) {
        if ((connection != null) && (connectionHandler != null)) {
            connectionHandler.send(bc);
        } else {
            HtmlLogger.info("CCommandHandler", "send abort - connectionManager or handler is null");
        }
    }

    /**
     * EncryptionInfo goes straight to the connection, not through the command thread, and is
     * silently dropped when the connection is null.
     */
    public final void sendMessage(EncryptionInfo ei) {
        if (connection != null) {
            connection.send(ei);
        }
    }

    /** sends a session message to the partner, as sendToPartner does */
    public final void sendMessage(com.ixnevan.teamviewerlib.Command bc) {
        sendToPartner(bc);
    }

    /** sends a session message to the partner, as sendToPartner does */
    public final void sendCommand(com.ixnevan.teamviewerlib.Command bc) {
        sendToPartner(bc);
    }

    /**
     * Forwards the subscription to the command thread; after close it only logs.
     */
    public final void sendSubscribeStream(ParticipantId participantId, int streamType, boolean startLive) {
        if(this.connectionHandler != null)
            this.connectionHandler.sendSubscribeStream(participantId, streamType, startLive);
        else {
            HtmlLogger.error("CCommandHandler", "sendSubscribeStream: handler is null");
        }
    }

    /**
     * Copies the partner's mode into session.quality. If parsing fails, quality keeps its old
     * value. close later requires quality > 0 before it counts a remote session as successful.
     */
    protected final void processSessionMode(Command c) {
        try {
            SessionMode sm = new SessionMode(c);
            this.session.quality = sm.mode;
        } catch (CommandParseException cpe) {
            HtmlLogger.error("CCommandHandler", "Cannot parse CMD_SESSIONMODE");
        }
    }

    public final void setState(ConnectionState state) {
        this.state = state;
    }

    /**
     * Ok is ignored. Any other status goes to the status listener first, and every status except
     * ReadOnly then closes the handler, so ReadOnly keeps the connection open.
     */
    public final void onConnectionStatusChanged(com.ixnevan.teamviewerlib.cmdhandler.ConnectionState status) {
        if (status == com.ixnevan.teamviewerlib.cmdhandler.ConnectionState.Ok) {
            return;
        }

        if (statusListener != null) {
            statusListener.onEventReceived(status);
        }

        if (status != com.ixnevan.teamviewerlib.cmdhandler.ConnectionState.ReadOnly)
            this.close();
    }

    /**
     * Tells the current router that the session is switching to a meeting, then reuses the same
     * connection object against pcName. After a reset it repeats the hello and sends a participant
     * connect request. The parameter sessionId hides the field of the same name. An IOException
     * closes the handler.
     */
    public final void reconnectToMeeting(String pcName, int sessionId) {
        HtmlLogger.info("CCommandHandler", "reconnect to meeting: " + pcName + " " + sessionId); //$NON-NLS-1$ //$NON-NLS-2$

        if (connection == null) {
            HtmlLogger.error("CCommandHandler", "reconnect to meeting: connectionManager is null");
            return;
        }

        connection.send(new DisconnectCommand(DisconnectReason.Reason_DisconnectSwitchToMeeting));

        try {
            connection.connectToRouter(pcName);
            connection.reset();

            connection.send(new HelloCommand());
            ConnectRequest cr = new ConnectRequest(lastSessionId, sessionId, ConnectRole.MEETING_PARTICIPANT);
            connection.send(cr);
        } catch (IOException e) {
            HtmlLogger.error("CCommandHandler", "reconnectToMeeting(): new TcpConnection " + e.getMessage());
            close();
        }
    }

    /**
     * Only has an effect if it is called before a successful onAuthResult, because createSession
     * reads the flag then.
     */
    public final void setPartnerCanMeetings(boolean partnerCanMeetings) {
        HtmlLogger.info("CCommandHandler", "partner can meetings: " + partnerCanMeetings);
        this.partnerCanMeetings = partnerCanMeetings;
    }

    /**
     * Accepts only a 12-byte reply that converts to at least 10 characters. The major version
     * comes from characters 3 to 5 and the minor from characters 7 to 9. Every rejection closes
     * the handler, shows a message and returns false.
     */
    public final boolean processProtocolNegotiation(byte[] data) {
        if (data.length == 12) {
            String RemoteVersion = StringHelper.bytesToString(data);

            HtmlLogger.info("CCommandHandler", "processData4 received protocol version " + RemoteVersion);
            if (RemoteVersion.length() < 10) {
                HtmlLogger.error("CCommandHandler", "processPacketQueueElement() invalid remoteversion=" + RemoteVersion);
                close();
                TVApplication.showMessage(StringResourceIds.protocolNegotiationFailed, null);
                return false;
            }

            if (!RemoteVersion.startsWith(""))
            {
                HtmlLogger.error("CCommandHandler", "processPacketQueueElement() invalid remoteversion=" + RemoteVersion);
                close();
                TVApplication.showMessage(StringResourceIds.protocolNegotiationFailed, null);
                return false;
            }

            String rl_strMajor = RemoteVersion.substring(3, 6);
            String rl_strMinor = RemoteVersion.substring(7, 10);

            this.remoteMajorVersion = StringHelper.parseInt(rl_strMajor);
            this.remoteMinorVersion = StringHelper.parseInt(rl_strMinor);

            // Majors 0 to 5 are refused, and the message is formatted with the minimum of 6.
            if (this.remoteMajorVersion < 6) {
                HtmlLogger.error("CCommandHandler", "processPacketQueueElement() remote version " + this.remoteMajorVersion + " too small!");
                close();

                TVApplication.showMessage(
                        TVApplication.formatString(StringResourceIds.connectFailedVersion, 6),
                        null);
                return false;
            }

            // Only this path advances the state; every other exit leaves it at NEGOTIATE_PROTOCOL.
            this.setState(ConnectionState.AUTHENTICATE);

            return true;

        } else {
            HtmlLogger.error("CCommandHandler", "processPacketQueueElement negotiate protocol invalid len=" + data.length + " data=" + new String(data));
            close();
            TVApplication.showMessage(StringResourceIds.protocolNegotiationFailed, null);
        }

        return false;
    }

    /**
     * The auth dialog is dismissed whatever the result. On success the session listener is created
     * before the state becomes CLIENT. A failure clears logRequestPending, so a later report in
     * close queues no comment event, and then closes the handler.
     */
    public final void onAuthResult(AuthResult auth) {
        HtmlLogger.info("CCommandHandler", "setAuthenticated " + auth);

        final AuthDialog dlg = ActivityManager2.getInstance().getAuthDialog();

        if (dlg != null) {
            dlg.dismiss();
        }

        if (auth == AuthResult.AuthOk) {
            this.createSession();

            this.setState(ConnectionState.CLIENT);

            SessionManager.getInstance().onConnectionState(this.sessionId, ActionCode.SUCCESS_AUTHENTIFICATION);

            // Incoming sessions do not start the connection here.
            if (!(this.session instanceof IncomingRemoteProperties)) {
                if (this.connection != null) {
                    ProtocolVersion protoVersion = ProtocolVersion.V1;
                    // For example, clientVersion 38 starts V1 and 39 starts V2.
                    if (this.clientVersion >= 39) {
                        protoVersion = ProtocolVersion.V2;
                    }

                    this.connection.start(protoVersion);
                }
            }

            this.sendConsoleLogRequest();

        } else {
            logRequestPending = false;

            // Show the rejection unless authentication was cancelled or failed
            if (auth != AuthResult.AuthCancelledOrError) {
                TVApplication.showMessage(StringResourceIds.IDS_STATUS_AUTHENTICATIONREJECTED, null);
            }

            SessionManager.getInstance().onConnectionState(this.sessionId, ActionCode.ERROR_AUTHENTIFICATION);
            this.close();
        }
    }

    /**
     * Falls back to 448 when the connection has been cleared.
     */
    public final int getMaxPacketSize() {
        if (connection != null) {
            return connection.getMaxPacketSize();
        }
        HtmlLogger.error("CCommandHandler", "getMaxPacketSize(): con is null");
        return 448;
    }

    /**
     * Unlike sendMessage(EncryptionInfo), this uses the connection's router path and logs when the
     * connection is missing.
     */
    public final void sendToRouter(EncryptionInfo encryptionInfo) {
        if (this.connection != null) {
            this.connection.sendToRouter(encryptionInfo);
        } else {
            HtmlLogger.error("CCommandHandler", "sendToRouter(): con is null");
        }
    }

    /**
     * Reports Disconnected once close has cleared the connection.
     */
    public final com.ixnevan.teamviewerlib.cmdhandler.ConnectionState getActiveConnectionStatus() {
        if (connection != null) {
            return connection.getConnectionStatus();
        }
        HtmlLogger.error("CCommandHandler", "getActiveConnectionStatus(): con is null");
        return com.ixnevan.teamviewerlib.cmdhandler.ConnectionState.Disconnected;
    }

    /**
     * Any major above 5 passes, and major 5 passes with any non-negative minor. For example, 5.0
     * gives true and 4.9 gives false; before negotiation, 0.0 gives false.
     */
    public final boolean isRemoteVersion5Plus() {
        return (this.remoteMajorVersion > 5) ||
                ((remoteMajorVersion == 5) && (remoteMinorVersion >= 0));
    }

    /**
     * Compares only major versions with the local major. For example, local 12 with remote 11
     * gives false and remote 12 gives true.
     */
    public final boolean isRemoteVersionSupported() {
        return this.remoteMajorVersion >= Settings2.getInstance().getVersionMajor();
    }

    /**
     * The closed flag is set before any teardown, so a re-entrant call, for example from a
     * listener during teardown, returns at once. The teardown order matters: logoff and the log
     * report read the connection type while the connection still exists, and the meeting removal
     * goes out before the command thread is closed.
     */
    public final void close() {
        HtmlLogger.info("CCommandHandler", "close");

        boolean previousCloseState;
        previousCloseState = closed;
        closed = true;

        if(previousCloseState) {
            HtmlLogger.warning("CCommandHandler", "close called more than once");
            return;
        }

        TVApplication app = TVApplication.getInstance();
        if (app != null) {
            KeepAliveManager ka = app.getKeepAliveManager();
            if (ka != null) {
                ka.logoffSession(false, startTime, getConnectionType(), session);
                // The log report runs only when a keep-alive manager exists.
                this.sendConsoleLogReport();
            } else {
                HtmlLogger.error("CCommandHandler", "could not report disconnect properly");
            }
        }

        if (getSession() instanceof MeetingProperties) {
            // Meeting sessions tell the partner to remove this participant, with no error code,
            // while sendToPartner can still reach the command thread.
            com.ixnevan.teamviewerlib.Command removeParticipant = new com.ixnevan.teamviewerlib.Command(com.ixnevan.teamviewerlib.meeting.CommandType.MeetingRemoveParticipant);
            removeParticipant.put(ControlSourceField.Error, MeetingError.MeetingError_None.getCode());
            sendToPartner(removeParticipant);
        }

        if (connectionHandler != null) {
            connectionHandler.close();
            connectionHandler = null;
        }

        // Integer seconds. For example, 95,400 ms gives 95, and 30,999 ms gives 30, which does not
        // count as "> 30" below.
        long sessionDuration = (System.currentTimeMillis() - startTime) / 1000;
        this.statistics.setSessionValue(StatisticKey.ConnectionDuration, sessionDuration);


        int quality = getSession().quality;
        // Counts as a successful session only for remote or incoming remote listeners with quality
        // above 0, more than 30 seconds, and a password that differs from one fixed literal. It
        // must run before the listeners are cleared below, because it inspects the listener type.
        if ((this.statusListener instanceof RemoteControlSession || this.statusListener instanceof SessionIncomingRemoteControl)
                && quality > 0 && sessionDuration > 30
                && !getSession().loginData.password.equals("12345")) {
            TVApplication.getInstance().onSuccessfulSessionClosed();
        }
        setStatusListener(null);
        setSessionListener(null);


        // Statistics are sent only for sessions marked secure.
        if (getSession().secure) {
            this.statistics.send();
        }

        final KeepAliveManager connectivityManager = KeepAliveManager.getInstance();

        if (connectivityManager != null) {
            connectivityManager.notifyState(KeepAliveState.disconnected, 0);
        } else {
            HtmlLogger.error("CCommandHandler", "ConnectivityManager is null");
        }

        // The field is cleared before disconnecting, so concurrent sendToPartner calls and getters
        // see the closed state.
        SessionConnection con = connection;
        connection = null;

        if (con != null) {
            con.setListener(null);

            // Newer clients get a disconnect with a user reason. Older ones get a
            // DisconnectRequest, a timeout message if the connect had timed out, and then an
            // explicit disconnect.
            if (this.isNewProtocol()) {
                con.sendDisconnect(DisconnectReason.Reason_UserDisconnect);
            } else {
                con.send(new DisconnectRequest());
                boolean statusTimeout = con.getConnectionStatus() == com.ixnevan.teamviewerlib.cmdhandler.ConnectionState.ConnectTimeout;
                if (statusTimeout) {
                    TVApplication.showMessage(StringResourceIds.connectFailedTimeout, null);
                }

                con.disconnect();
            }
        } else {
            HtmlLogger.error("CCommandHandler", "close: connectionManager is null");
        }

        // Dropped last; after close, getEncryption returns null.
        this.encryption = null;

    }

    /**
     * Builds an add-participant command with the own participant id. Remote and file-transfer
     * sessions join as organizer spectator and all others as spectator, always invisible. The
     * local participant list gets the entry before the command is sent to the partner.
     */
    public void joinSession() {
        HtmlLogger.info("CCommandHandler", "join session");

        final com.ixnevan.teamviewerlib.Command msg = new com.ixnevan.teamviewerlib.Command(com.ixnevan.teamviewerlib.meeting.CommandType.MeetingAddParticipant);
        msg.put(ControlSourceField.Source, SessionManager.ownParticipantId.getPayload());
        msg.put(ControlSourceField.Error, MeetingError.MeetingError_None.getCode());

        ParticipantType type = ParticipantType.ParticipantType_SPECTATOR;

        if (getSession() instanceof RemoteProperties ||
                getSession() instanceof FiletransferProperties) {
            type = ParticipantType.ParticipantType_ORGANIZER_SPECTATOR;
        }

        msg.put(ParticipantField.Type, type.getCode());

        String name = "Android";
        if (meetingParticipant) {
            name = Settings2.getInstance().getMeetingName();
        }
        msg.put(ParticipantField.Name, name);
        msg.put(ParticipantField.Visible, false);

        final com.ixnevan.teamviewerlib.Command acReq = new com.ixnevan.teamviewerlib.Command(com.ixnevan.teamviewerlib.meeting.CommandType.MeetingAccessControl);
        // The access-control payload is produced by running an empty access-control request
        // through AccessControlManager.
        final com.ixnevan.teamviewerlib.Command acResult = AccessControlManager.getInstance().process(acReq);

        msg.put(ParticipantField.MeetingAccessControl, acResult.getPayload());
        msg.put(ParticipantField.KnownStreamFeatures, StreamSupport.INSTANCE.getKnownFeatures());
        // The compatibility flag value 2 is sent as it stands.
        msg.put(ParticipantField.CompatibilityFlags, 2);

        ParticipantProperties pm = new ParticipantProperties(msg);
        ParticipantManager.getInstance().addParticipant(pm);

        this.sendToPartner(msg);

        HtmlLogger.info("CCommandHandler", "join meeting sent");
    }

    /**
     * Formats the local major and minor version into a new buffer on every call.
     */
    public final String getVersionString() {
        Settings2 settings = Settings2.getInstance();
        StringBuffer buffer = new StringBuffer();
        Formatter formatter = new Formatter(buffer);
        formatter.format("", settings.getVersionMajor(), settings.getVersionMinor());
        return buffer.toString();
    }

    public final ConnectionEventListener getStatusListener() {
        return statusListener;
    }

    public final MeetingCommandHandler getSessionListener() {
        return sessionListener;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final StatisticManager getStatistics() {
        return statistics;

    }

    public final ConnectionState getState() {
        return state;
    }

    public final SessionEncryption getEncryption() {
        return encryption;
    }

    /**
     * For remote and file-transfer sessions on a LAN route, the default ciphers are used and no
     * encryption info is sent. On that path it returns false if encryption was never created.
     * Every other case goes through setupEncryption and returns its result.
     */
    public final boolean startEncryption() {
        boolean success = false;

        ConnectionProperties connectionProperties = this.getSession();
        if (connectionProperties instanceof RemoteProperties ||
                connectionProperties instanceof FiletransferProperties) {
            RouteState routeState = connectionProperties.routeState;

            if (routeState == RouteState.ROUTE_LANCONNECTION) {
                if (this.encryption != null) {
                    encryption.initDefaultCiphers();
                    success = true;
                } else {
                    HtmlLogger.error("CCommandHandler", "startEncryption - encryption not setup");
                }
            } else {
                success = setupEncryption();
            }

        } else {
            success = setupEncryption();
        }

        return success;
    }

    public final ConnectionProperties getSession() {
        return this.session;
    }

    public final boolean isPartnerCanMeetings() {
        return partnerCanMeetings;
    }

    public final boolean isMeetingParticipant() {
        return meetingParticipant;
    }

}
