/*
 * Ends the current session on click by calling destroy on the session manager's current session.
 * When there is no session the click has no effect.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

class SessionActionClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	SessionActionClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SessionHandler c = SessionManager.getSession();
    	if (c != null)
    	{
    		c.destroy();
    	}
	}
}
