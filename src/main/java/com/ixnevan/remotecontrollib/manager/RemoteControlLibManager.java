/*
 * Singleton that listens on EventHub for session state updates and established file transfer
 * connections. When a remote control session reaches the display-data state, it records the
 * connection in ConnectionHistory and opens ClientActivity. For a file transfer connection it
 * records the connection, clears the status and shows the file transfer fragment on the resumed
 * MainActivity. In each path the login data stored in the session properties is cast to the
 * matching type.
 */
package com.ixnevan.remotecontrollib.manager;

import android.app.Activity;
import android.content.Intent;

import com.ixnevan.remotecontrollib.activity.ClientActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filehandler.LocalFileHandler;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.ConnectionType;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferSessionLoginData;
import com.ixnevan.teamviewerlib.connection.RemoteSessionLoginData;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.List;

/**
 * Handles session events and starts ClientActivity.
 */
public class RemoteControlLibManager {

    /**
     * Built when the class loads, so the listener is registered before any call to getInstance;
     * getInstance only rebuilds it after destroy.
     */
    private static RemoteControlLibManager instance = new RemoteControlLibManager();
    private EventListener eventListener = new SessionEventListener(this);

    private RemoteControlLibManager() {
        EventHub.getInstance().addListener(eventListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
        EventHub.getInstance().addListener(eventListener, EventType.EVENT_FILETRANSFER_CONNECTION_ESTABLISHED);
    }

    public static final RemoteControlLibManager getInstance() {
        if (instance == null) {
            instance = new RemoteControlLibManager();
        }

        return instance;
    }

    /**
     * Only drops the reference and logs; a later getInstance builds a fresh manager that registers
     * its own listener.
     */
    public static void destroy() {
        if (instance != null) {
        }
        instance = null;
        HtmlLogger.info("RemoteControlLibManager", "destroyed");
    }

    void handleSessionState(EventProperties eventProperties) {
        // Every state other than SUCCESS_RECEIVED_DISPLAY_DATA is ignored.
        ActionCode state = (ActionCode) eventProperties.getEnum(EventParamKey.EP_SESSION_CONNECTION_STATE);

        switch (state) {
        case SUCCESS_RECEIVED_DISPLAY_DATA:
            onConnectSuccess();
            break;
        default:
            break;
        }
    }

    void handleFileTransferConnected(EventProperties evt) {
        HtmlLogger.info("RemoteControlLibManager", "Connect (filetransfer) to partner successful");

        ConnectionProperties prop = SessionManager.getInstance().getSessionProperties();

        FiletransferSessionLoginData loginData = (FiletransferSessionLoginData) prop.loginData;
        // The key is recorded as an address only when it is a valid IP address, otherwise as an
        // empty string.
        ConnectionHistory.getInstance().onConnectionStarted(loginData.partnerId, loginData.password, ConnectionType.FileTransfer, 0, FiletransferSessionLoginData.isValidIpAddress(loginData.key) ? loginData.key : "");

        ConnectionManager.getInstance().clearStatus();

        // The resumed activity is cast to MainActivity; when none is resumed the connection is
        // still recorded but no fragment is shown.
        MainActivity activity = (MainActivity) ActivityManager2.getInstance().getResumedActivity();

        final List parts = LocalFileHandler.getInstance().getPathParts();

        // autoConnect is true when the local file handler has no path parts, either null or an
        // empty list.
        final boolean autoConnect = parts == null || parts.size() <= 0;

        if (activity != null) {
            // runOnUiThread moves the fragment change onto the UI thread.
            activity.runOnUiThread(new ConnectedRunnable(this, activity, autoConnect));
        }
    }

    void onConnectSuccess() {
        HtmlLogger.info("RemoteControlLibManager", "Connect to partner successful. SessionID: " + String.valueOf(SessionManager.getInstance().getSessionProperties().channelId));
        startClientActivity();
    }

    public final void startClientActivity() {
        ConnectionProperties properties = SessionManager.getInstance().getSessionProperties();

        // Without an active activity nothing is recorded, started or reported; only an error is
        // logged.
        Activity activity = ActivityManager2.getInstance().getActiveActivity();
        if (activity != null) {
            RemoteSessionLoginData loginData = (RemoteSessionLoginData) properties.loginData;
            // Remote control history uses partnerClientId from the properties rather than an id
            // from the login data.
            ConnectionHistory.getInstance().onConnectionStarted(properties.partnerClientId, loginData.password, ConnectionType.RemoteControl, 0, RemoteSessionLoginData.isValidIpAddress(loginData.key) ? loginData.key : "");

            final Intent clientIntent = new Intent(activity, ClientActivity.class);

            // The SessionID extra carries properties.channelId, and DynGateID is always 0 here.
            clientIntent.putExtra("SessionID", properties.channelId);
            clientIntent.putExtra("DynGateID", 0);

            activity.startActivity(clientIntent);

            SessionManager sessionManager = SessionManager.getInstance();
            // Reported after startActivity, telling SessionManager that its current session id
            // moved to ACTION_START_MEETING.
            sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ACTION_START_MEETING);
        } else {
            HtmlLogger.error("RemoteControlLibManager", "startMeeting: MainActivity is null");
        }
    }
}
