/*
 * For any event it receives, posts handleBuddyListState for the fragment to the resumed activity's
 * UI thread, so the refresh runs there whatever thread delivers the event. With no resumed
 * activity, nothing runs.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class BuddyListLoginEventListener implements EventListener
{
	final BuddyListLoginFragment fragment;

	BuddyListLoginEventListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}
	
	@Override
	public void handleEvent(EventType t, EventProperties props)
	{
		Activity a = ActivityManager2.getInstance().getResumedActivity();
		if(a != null)
			a.runOnUiThread(new BuddyListLoginRefreshRunnable(this));
	}
}
