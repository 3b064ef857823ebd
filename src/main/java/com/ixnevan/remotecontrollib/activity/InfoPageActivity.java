package com.ixnevan.remotecontrollib.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Hosts the info page an options row names (version info, event log, connection log, copyright):
 * the Fragment class named by the extra FRAGMENT. Back and Up finish it and return to the options.
 */
public class InfoPageActivity extends ActionBarActivity
{
	public static final String EXTRA_FRAGMENT = "FRAGMENT";

	public InfoPageActivity()
	{
		super(new NoOpFragmentCallbacks());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		if (savedInstanceState == null)
		{
			try
			{
				showFragment((Fragment) Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT)).newInstance());
			}
			catch (Exception e)
			{
				HtmlLogger.error("InfoPageActivity", "onCreate(): no page: " + e);
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return false;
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
