package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;

/**
 * Callbacks for incoming commands and connection events, and destroy, which releases the listener.
 */
public interface ConnectionEventListener {
	public void onMessageReceived(Command cmd);
	public void onEventReceived(ConnectionState state);
	public void destroy();
}
