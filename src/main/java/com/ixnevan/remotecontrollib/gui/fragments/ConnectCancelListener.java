/*
 * Cancelling the password dialog ends the session through SessionManager only while a connection
 * is still being set up; an established session, or no session, is left as it is.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Password dialog cancelled: ends the connection attempt that asked for it.
 */
class ConnectCancelListener implements DialogInterface.OnCancelListener
{
	final ConnectFragment fragment;

	ConnectCancelListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager.isConnecting())
		{
			sessionManager.endSession();
		}
	}
}
