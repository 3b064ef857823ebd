/*
 * Reacts to any event, whatever its type, by posting a ConnectionClosedTask built with this
 * listener to the settings activity's UI thread.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class SessionSettingsListener implements EventListener
{
	final SessionSettingsActivity activity;
	/**
	 * Starts as false and is not changed anywhere in this class.
	 */
	Boolean closeHandled;
	SessionSettingsListener(SessionSettingsActivity activity)
	{
		this.activity = activity;
		this.closeHandled = false;
	}

	@Override
	public void handleEvent(EventType EventType,
	                    EventProperties EventProperties)
	{
		activity.runOnUiThread(new ConnectionClosedTask(this));
	}
}
