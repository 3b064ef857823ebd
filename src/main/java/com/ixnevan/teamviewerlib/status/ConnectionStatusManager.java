package com.ixnevan.teamviewerlib.status;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Keeps the status of the current connection, the partner it is about, and counts the sessions
 * that came up completely. A new session may only start while the status is disconnected or
 * connectfailed.
 */
public class ConnectionStatusManager
{
    private static ConnectionStatusManager instance = null;

    private ConnectionStatus status = ConnectionStatus.disconnected;
    private String partner = "";
    private int initializedConnections = 0;

    private ConnectionStatusManager()
    {
    }

    public static synchronized ConnectionStatusManager getInstance()
    {
        if (instance == null)
            instance = new ConnectionStatusManager();
        return instance;
    }

    public void setStatus(ConnectionStatus status, int id)
    {
        setStatus(status, String.valueOf(id));
    }

    public synchronized void setStatus(ConnectionStatus status, String partnerId)
    {
        HtmlLogger.info("ConnectionStatus", "status of " + partnerId + ": " + status);
        if (status == ConnectionStatus.connected_initialized)
            initializedConnections++;
        this.status = status;
        this.partner = partnerId;
    }

    public synchronized ConnectionStatus getStatus()
    {
        return status;
    }

    /**
     * @return the partner (or session) id the current status is about
     */
    public synchronized String getPartner()
    {
        return partner;
    }

    /**
     * @return the number of sessions that reached connected_initialized
     */
    public synchronized int getInitializedConnections()
    {
        return initializedConnections;
    }
}
