package com.ixnevan.teamviewerlib.status;

/**
 * Changes of the keep-alive connection as reported to the StatusReporter.
 */
public enum StatusEvent
{
    connectingToKeepAlive,
    connectedToKeepAlive,
    KeepAliveOffline
}
