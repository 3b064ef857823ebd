/*
 * Task for the UI thread after a login-connected event. It stops ConnectionManager if it is still
 * running, then shows the buddy-list groups screen in the given activity.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.ConnectionManager;

class BuddyListGroupsRunnable implements Runnable
{
	final BuddyListLoginConnectedListener listener;
	final Activity activity;
	
	BuddyListGroupsRunnable(BuddyListLoginConnectedListener thisListener, Activity thisActivity)
	{
		listener = thisListener;
		activity = thisActivity;
	}
	
	@Override
	public void run()
	{
		// The stop happens before the screen switch. The activity must be an ActionBarActivity, or
		// the cast throws ClassCastException.
		if(ConnectionManager.getInstance().isRunning())
			ConnectionManager.getInstance().stop();
		((ActionBarActivity)activity).showFragment(new BuddyListGroupsFragment());
	}
}
