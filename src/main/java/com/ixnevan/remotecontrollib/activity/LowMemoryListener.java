/*
 * Answers every event it receives, whatever its type or properties, by posting a
 * LowMemoryDialogRunnable to the activity's UI thread, where the dialog and its views are built.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class LowMemoryListener implements EventListener
{
	final ClientActivity activity;
	LowMemoryListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleEvent(EventType EventType,
	                    EventProperties EventProperties)
	{
		activity.runOnUiThread(new LowMemoryDialogRunnable(this));
	}
}
