/*
 * Refreshes the MainActivity's session list on every event it receives, ignoring type and
 * properties. The call runs on whichever thread delivers the event.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class MainRefreshListener implements EventListener
{
	final MainActivity activity;
	MainRefreshListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleEvent(EventType EventType, EventProperties EventProperties)
	{
		activity.refreshSessionList();
	}
}
