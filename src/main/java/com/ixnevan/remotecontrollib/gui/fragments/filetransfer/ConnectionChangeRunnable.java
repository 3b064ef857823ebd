/*
 * UI-thread step for ConnectionChangeListener that reaches through the listener to its login
 * fragment and calls handleKeepAliveState().
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

class ConnectionChangeRunnable implements Runnable
{
	final ConnectionChangeListener parent;

	ConnectionChangeRunnable(ConnectionChangeListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.handleKeepAliveState();
	}
}
