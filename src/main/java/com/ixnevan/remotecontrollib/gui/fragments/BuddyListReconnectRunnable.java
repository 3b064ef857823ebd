package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.buddy.BuddyList;

class BuddyListReconnectRunnable implements Runnable
{
	final BLFragment fragment;
	final ActionBarActivity activity;
	
	BuddyListReconnectRunnable(BLFragment thisFragment, ActionBarActivity hostActivity)
	{
		fragment = thisFragment;
		activity = hostActivity;
	}
	
	@Override
	public void run()
	{
		// Only when auto-login is enabled: the session's login timed-out mark is cleared and then the
		// reconnect screen is shown. Otherwise nothing happens.
		if(BuddyList.isAutoLoginEnabled())
		{
			fragment.session.setLoginTimedOut(false);
			activity.showFragment(new BuddyListLoginReconnectFragment(false));
		}
	}
}
