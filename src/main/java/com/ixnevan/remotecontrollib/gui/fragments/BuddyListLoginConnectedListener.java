/*
 * Event listener that, for any event it receives, switches to the groups screen on the UI thread
 * of the currently resumed activity. When no activity is resumed, the event is dropped and nothing
 * happens.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class BuddyListLoginConnectedListener implements EventListener
{
	final BuddyListLoginFragment fragment;

	BuddyListLoginConnectedListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}

	@Override
	public void handleEvent(EventType t, EventProperties props)
	{
		Activity a = ActivityManager2.getInstance().getResumedActivity();
		if(a != null)
			a.runOnUiThread(new BuddyListGroupsRunnable(this, a));
	}
}
