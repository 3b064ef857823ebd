/*
 * Sends Ctrl+Alt+Del to the remote side for the current session on click. It first checks that the
 * session, its SessionInfo and its RemoteSettings all exist, and each missing one is logged and
 * ends the click.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

class CtrlAltDelClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	CtrlAltDelClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SessionHandler c = SessionManager.getSession();
		if (c == null)
		{
			HtmlLogger.error("TV_ClientActivity", "buttonCtrlAltDelClicked: c is null");
			return;
		}

		SessionInfo ri = c.getSessionInfo();
		if (ri == null)
		{
			HtmlLogger.error("TV_ClientActivity", "buttonCtrlAltDelClicked: ri is null");
			return;
		}

		RemoteSettings rs = c.getRemoteSettings();
		if (rs == null)
		{
			HtmlLogger.error("TV_ClientActivity", "buttonCtrlAltDelClicked: rs is null");
			return;
		}

		// Even with every object present, nothing is sent unless the remote side reports
		// canCtrlAltDel, and that case is silent with no log.
		if (ri.canCtrlAltDel)
			rs.sendCtrlAltDel();
	}
}
