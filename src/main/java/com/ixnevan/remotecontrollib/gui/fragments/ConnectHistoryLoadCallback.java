package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

/**
 * EVENT_CONNECTION_HISTORY_IS_VALID: the connection history has been loaded, so the history
 * drop-down is filled again on the UI thread.
 */
class ConnectHistoryLoadCallback implements EventListener
{
	final ConnectFragment fragment;

	ConnectHistoryLoadCallback(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void handleEvent(EventType type, EventProperties properties)
	{
		Activity activity = fragment.getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new ConnectHistoryRefreshRunnable(fragment));
		}
	}
}
