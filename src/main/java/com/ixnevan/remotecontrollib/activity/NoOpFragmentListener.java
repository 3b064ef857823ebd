/*
 * Implements BackStack with no fields, so no fragment is kept between calls. Each method returns a
 * constant regardless of the activity or fragment passed, and attaching does nothing.
 */
package com.ixnevan.remotecontrollib.activity;

import android.support.v4.app.Fragment;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.BackStack;

/**
 * Supplies no fragment (null), reports every event as unhandled (false) and ignores attach.
 */
class NoOpFragmentListener implements BackStack
{
	public Fragment getFragment()
	{
		return null;
	}

	@Override
	public boolean popBackStack(ActionBarActivity activity)
	{
		return false;
	}

	@Override
	public boolean showFragment(ActionBarActivity activity, Fragment fragment)
	{
		return false;
	}

	@Override
	public void attach(ActionBarActivity activity)
	{

	}

	@Override
	public boolean tryFinish(ActionBarActivity activity)
	{
		return false;
	}
}
