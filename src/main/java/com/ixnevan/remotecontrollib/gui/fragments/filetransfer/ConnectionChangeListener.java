/*
 * Event listener that reacts to any event, ignoring its type and properties, by posting a
 * ConnectionChangeRunnable to the resumed activity's UI thread; that runnable then calls
 * handleKeepAliveState() on the login fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class ConnectionChangeListener implements EventListener
{
	final FiletransferPartnerLoginFragment parent;

	ConnectionChangeListener(FiletransferPartnerLoginFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void handleEvent(EventType arg0, EventProperties evProps)
	{
		Activity resumedActivity = ActivityManager2.getInstance().getResumedActivity();
		// With no resumed activity the event is dropped, and the fragment does not re-check state
		// until a later event arrives.
		if (resumedActivity != null)
			resumedActivity.runOnUiThread(new ConnectionChangeRunnable(this));
	}
}
