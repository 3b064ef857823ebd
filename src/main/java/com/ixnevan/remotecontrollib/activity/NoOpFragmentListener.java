package com.ixnevan.remotecontrollib.activity;

import android.support.v4.app.Fragment;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarCallbacks;

/**
 * Supplies no fragment (null), reports every event as unhandled (false) and ignores dismissal.
 */
class NoOpFragmentListener implements ActionBarCallbacks
{
	@Override
	public Fragment getFragment()
	{
		return null;
	}

	@Override
	public boolean onDialogEvent(ActionBarActivity activity)
	{
		return false;
	}

	@Override
	public boolean onFragmentEvent(ActionBarActivity activity, Fragment fragment)
	{
		return false;
	}

	@Override
	public void onDialogDismissed(ActionBarActivity activity)
	{

	}

	@Override
	public boolean onDialogAction(ActionBarActivity activity)
	{
		return false;
	}
}
