/*
 * Hosts the session-info screen. onCreate sets the main layout and shows a SessionInfoFragment,
 * the Home action closes the activity, and onStart and onStop report visibility to the shared
 * ActivityManager2 singleton in matching pairs.
 */
package com.ixnevan.remotecontrollib.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.gui.fragments.SessionInfoFragment;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class SessionInfoActivity extends ActionBarActivity
{
	public SessionInfoActivity()
	{
		super(new NoOpFragmentCallbacks());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		// A fresh start (null state) always adds the fragment; a restore adds it again only when
		// the saved "change" flag is absent or false.
		if (savedInstanceState == null || !savedInstanceState.getBoolean("change"))
		{
			showFragment(new SessionInfoFragment());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// This ID represents the Home
				finish();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		ActivityManager2.getInstance().activityStarted(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}
}
