/*
 * Posted by FiletransferClickListener when no session is connected; on the UI thread it shows a
 * new FiletransferConnectMainFragment in the given activity.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;

class FiletransferRunnable implements Runnable
{
	final FiletransferClickListener owner;
	final ActionBarActivity activity;

	FiletransferRunnable(FiletransferClickListener fragment, ActionBarActivity activity)
	{
		owner = fragment;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.showFragment(new FiletransferConnectMainFragment());
	}
}
