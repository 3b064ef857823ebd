package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.StatisticManager;

/**
 * Only the OpenGL flag is implemented here. It starts false and changes only through setUsesOpenGl.
 */
public abstract class SessionHandler {

    private boolean usesOpenGl = false;

    public void setUsesOpenGl(boolean value) {
        this.usesOpenGl = value;
    }

    public abstract void sendSessionInfo();

    public abstract void requestControl();

    public abstract SessionInfo getSessionInfo();

    public abstract RemoteSettings getRemoteSettings();

    public abstract AccessLevel getRemoteControlAccess();

    /**
     * get commercial warning
     */
    public abstract CommercialWarning getWarning();

    public abstract boolean isMeeting();

    public abstract StatisticManager getStatistics();

    public abstract void destroy();

    /**
     * Sends the command to the partner. An input command goes out only while input is allowed.
     */
    public abstract void sendCommand(Command command, boolean inputCommand);

    public boolean usesOpenGl() {
        return usesOpenGl;
    }

}
