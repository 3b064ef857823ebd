package com.ixnevan.teamviewerlib.status;

/**
 * Steps of an outgoing or incoming session as reported to the ConnectionStatusManager.
 */
public enum ConnectionStatus
{
    connecting,
    connectfailed,
    connected,
    connected_initialized,
    disconnected
}
