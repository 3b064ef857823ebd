package com.ixnevan.teamviewerlib.status;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.networkstatus.NetworkStatusDetector;

/**
 * Records the state of the keep-alive connection and tells whether connecting to it again makes
 * sense.
 */
public class StatusReporter
{
    private static StatusReporter instance = null;

    private StatusEvent lastEvent = StatusEvent.KeepAliveOffline;

    private StatusReporter()
    {
    }

    public static synchronized StatusReporter getInstance()
    {
        if (instance == null)
            instance = new StatusReporter();
        return instance;
    }

    public synchronized void report(StatusEvent event, int id)
    {
        HtmlLogger.info("StatusReporter", event + " (" + id + ")");
        lastEvent = event;
    }

    public synchronized StatusEvent getLastEvent()
    {
        return lastEvent;
    }

    /**
     * @return true if the device has a network, so a login at the master can succeed
     */
    public boolean shouldReconnect()
    {
        return NetworkStatusDetector.isOnline();
    }
}
