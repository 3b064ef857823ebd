/*
 * Runs on the UI thread for DisconnectListener and calls handleKeepAliveState() on that listener's
 * login fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

class DisconnectRunnable implements Runnable
{
	final DisconnectListener parent;

	DisconnectRunnable(DisconnectListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.handleKeepAliveState();
	}
}
