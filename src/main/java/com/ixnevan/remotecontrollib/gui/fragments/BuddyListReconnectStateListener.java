/*
 * For any event it receives, posts popBackstack2 for the reconnect fragment to the UI thread of
 * the currently resumed activity. When no activity is resumed, the event is ignored.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class BuddyListReconnectStateListener implements EventListener
{
	final BuddyListLoginReconnectFragment fragment;

	BuddyListReconnectStateListener(BuddyListLoginReconnectFragment thisFragment)
	{
		fragment = thisFragment;
	}
	
	@Override
	public void handleEvent(EventType t, EventProperties props)
	{
		Activity a = ActivityManager2.getInstance().getResumedActivity();
		if(a != null)
			a.runOnUiThread(new BuddyListReconnectRefreshRunnable(this));
	}
}
