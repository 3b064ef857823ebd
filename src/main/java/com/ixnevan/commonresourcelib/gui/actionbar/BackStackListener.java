package com.ixnevan.commonresourcelib.gui.actionbar;

import android.support.v4.app.m;

/**
 * Updates the activity's action bar from its back stack whenever a() is called.
 */
class BackStackListener implements m
{
	final ActionBarActivity activity;

	BackStackListener(ActionBarActivity _activity)
	{
		this.activity = _activity;
	}

	@Override
	public void a()
	{
		activity.backStack.updateActionBar(activity);
	}
}
