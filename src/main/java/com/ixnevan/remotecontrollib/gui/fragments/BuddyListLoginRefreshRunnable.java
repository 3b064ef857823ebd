/*
 * Task for the UI thread that calls handleBuddyListState on the fragment held by the given
 * listener.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class BuddyListLoginRefreshRunnable implements Runnable
{
	final BuddyListLoginEventListener listener;

	BuddyListLoginRefreshRunnable(BuddyListLoginEventListener thisListener)
	{
		listener = thisListener;
	}
	
	@Override
	public void run()
	{
		listener.fragment.handleBuddyListState();
	}
}
