package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.StatisticManager;

/**
 * Only the running flag is implemented here. It starts false and changes only through setRunning.
 */
public abstract class SessionHandler {

    private boolean running = false;

    public void setRunning(boolean value) {
        this.running = value;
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

    public boolean isRunning() {
        return running;
    }

}
