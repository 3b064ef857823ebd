/*
 * Task for the UI thread that calls popBackstack2 on the reconnect fragment held by the given
 * state listener.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class BuddyListReconnectRefreshRunnable implements Runnable
{
	final BuddyListReconnectStateListener listener;

	BuddyListReconnectRefreshRunnable(BuddyListReconnectStateListener thisListener)
	{
		listener = thisListener;
	}

	@Override
	public void run()
	{
		listener.fragment.popBackstack2();
	}
}
