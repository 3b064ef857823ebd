/*
 * Keyboard-action handler for the login form that does what the login button does: hide the
 * keyboard, log in when connected to keep-alive, or else show the no-connection message.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

class BuddyListLoginEditorActionListener implements TextView.OnEditorActionListener
{
	final BuddyListLoginFragment fragment;

	BuddyListLoginEditorActionListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		fragment.hideSoftKeyboard();
		if(KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
			fragment.login();
		else
			TVApplication.showMessage(StringResources.loginNoConnection, fragment.getActivity());
		// Returns true for every action id and event, so the editor action always counts as
		// handled.
		return true;
	}
}
