/*
 * Event listener with the same flow as ConnectionChangeListener. On any event it posts a
 * DisconnectRunnable to the resumed activity's UI thread, so the login fragment re-runs
 * handleKeepAliveState().
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class DisconnectListener implements EventListener
{
	final FiletransferPartnerLoginFragment parent;

	DisconnectListener(FiletransferPartnerLoginFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void handleEvent(EventType arg0, EventProperties arg1)
	{
		Activity resumedActivity = ActivityManager2.getInstance().getResumedActivity();
		// If no activity is resumed, the event is dropped and the UI is not updated.
		if (resumedActivity != null)
			resumedActivity.runOnUiThread(new DisconnectRunnable(this));
	}
}
