/*
 * Event listener that, on any event, posts a PartnerlistLoginRunnable to the resumed activity's UI
 * thread and hands it that activity, so the runnable navigates within the same one.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class PartnerlistLoginListener implements EventListener
{
	final FiletransferPartnerLoginFragment parent;

	PartnerlistLoginListener(FiletransferPartnerLoginFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void handleEvent(EventType arg0, EventProperties evProps)
	{
		Activity resumedActivity = ActivityManager2.getInstance().getResumedActivity();
		// With no resumed activity, the event is dropped.
		if (resumedActivity != null)
			resumedActivity.runOnUiThread(new PartnerlistLoginRunnable(this, resumedActivity));
	}

}
