/*
 * Hosts the in-session settings page. onCreate puts a SessionOptionsFragment into the
 * activity_main layout and registers two listeners on the global EventHub, one for session
 * shutdown and one for low memory; onDestroy removes both. onStart and onStop report the activity
 * to ActivityManager2.
 */
package com.ixnevan.remotecontrollib.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.gui.fragments.SessionOptionsFragment;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * In-session settings in a SessionOptionsFragment. Closes itself when the session ends and warns
 * when memory runs low.
 */
public class SessionSettingsActivity extends ActionBarActivity
{
	/**
	 * The listeners are kept in fields so that the same instances given to addListener can be
	 * passed to removeListener in onDestroy.
	 */
	private final EventListener sessionListener = new SessionSettingsListener(this);
	private final EventListener lowMemoryListener = new LowMemoryEventListener(this);

	public SessionSettingsActivity()
	{
		super(new NoOpFragmentListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		// When the activity is recreated, savedInstanceState is non-null and the fragment manager
		// restores the fragment itself, so adding a new one here would stack a second copy.
		if (savedInstanceState == null)
		{
			showFragment(new SessionOptionsFragment());
		}

		EventHub hub = EventHub.getInstance();
		hub.addListener(sessionListener, EventType.EVENT_SESSION_SHUTDOWN);
		hub.addListener(lowMemoryListener, EventType.EVENT_LOW_ON_MEMORY);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The action bar's home button closes the page; any other item returns false so the
			// default handling still runs.
			case android.R.id.home:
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

	@Override
	public void onDestroy()
	{
		// The listeners are removed before super.onDestroy, so no shutdown or low-memory event
		// reaches this activity after it is destroyed.
		EventHub hub = EventHub.getInstance();
		hub.removeListener(sessionListener);
		hub.removeListener(lowMemoryListener);
		super.onDestroy();
	}
}
