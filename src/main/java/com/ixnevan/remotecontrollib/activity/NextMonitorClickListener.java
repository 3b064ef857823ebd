/*
 * Switches the remote view to the monitor held in the activity's currentMonitor field on click. It
 * only logs and returns if there is no session or no RemoteSettings.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

class NextMonitorClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	NextMonitorClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SessionHandler c = SessionManager.getSession();
		if (c == null)
		{
			HtmlLogger.error("TV_ClientActivity", "buttonNextMonitorClicked: c is null");
			return;
		}

		RemoteSettings rs = c.getRemoteSettings();
		if (rs == null)
		{
			HtmlLogger.error("TV_ClientActivity", "buttonNextMonitorClicked: rs is null");
			return;
		}
		// refreshClient has already set activity.currentMonitor to the monitor after the current one.
		rs.setCurrentMonitor(activity.currentMonitor, true);
	}
}
