package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;

/**
 * Callbacks for incoming commands, connection events and state changes.
 */
public interface ConnectionEventListener {
	public void onMessageReceived(Command cmd);
	public void onEventReceived(ConnectionState state);
	public void onStateChanged();
}
