/*
 * Editor-action handler for the login form. It hides the soft keyboard, then calls parent.login()
 * only when KeepAliveManager reports connectedToKeepAlive, and otherwise shows the
 * loginNoConnection message.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

class ConnectEditorActionListener implements TextView.OnEditorActionListener
{
	final FiletransferPartnerLoginFragment parent;

	ConnectEditorActionListener(FiletransferPartnerLoginFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		parent.hideSoftKeyboard();

		if(KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
			parent.login();
		else
			TVApplication.showMessage(StringResources.loginNoConnection, parent.getActivity());

		// Returning true marks the action as consumed for every actionId, so the editor's default
		// action does not run.
		return true;
	}
}
