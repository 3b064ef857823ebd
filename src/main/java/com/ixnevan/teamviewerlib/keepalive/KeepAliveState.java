package com.ixnevan.teamviewerlib.keepalive;

/**
 * Connectivity of the app as shown to the user: the keep-alive connection and the connect
 * attempts.
 */
public enum KeepAliveState
{
	disconnected, connecting, connected, connectfailed, connectingToKeepAlive, connectedToKeepAlive
}
