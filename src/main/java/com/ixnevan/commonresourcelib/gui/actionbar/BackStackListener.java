package com.ixnevan.commonresourcelib.gui.actionbar;

import android.support.v4.app.FragmentManager;

/**
 * Updates the activity's action bar from its back stack whenever the fragment back stack changes.
 */
class BackStackListener implements FragmentManager.OnBackStackChangedListener
{
	final ActionBarActivity activity;

	BackStackListener(ActionBarActivity _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void onBackStackChanged()
	{
		activity.backStack.attach(activity);
	}
}
