/*
 * Task for the UI thread that calls handleBuddyListState on the fragment held by the given state
 * listener.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class BuddyListLoginStateRefreshRunnable implements Runnable
{
	final BuddyListLoginStateListener listener;

	BuddyListLoginStateRefreshRunnable(BuddyListLoginStateListener thisListener)
	{
		listener = thisListener;
	}

	@Override
	public void run()
	{
		listener.fragment.handleBuddyListState();
	}
}
