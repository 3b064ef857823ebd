/*
 * For any event it receives, stops ConnectionManager and then calls popBackstack2 on the reconnect
 * fragment. Both run on the thread that delivered the event, not through runOnUiThread.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.ConnectionManager;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class BuddyListReconnectEventListener implements EventListener
{
	final BuddyListLoginReconnectFragment fragment;

	BuddyListReconnectEventListener(BuddyListLoginReconnectFragment thisFragment)
	{
		fragment = thisFragment;
	}
	
	@Override
	public void handleEvent(EventType t, EventProperties props)
	{
		ConnectionManager.getInstance().stop();
		fragment.popBackstack2();
	}
}
