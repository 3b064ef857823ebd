/*
 * Click counterpart of ConnectEditorActionListener. A click hides the soft keyboard, then logs in
 * through parent.login() if the keep-alive link is up, or shows StringResources.loginNoConnection
 * if it is not.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

class ConnectOnClickListener implements View.OnClickListener
{
	final FiletransferPartnerLoginFragment parent;

	ConnectOnClickListener(FiletransferPartnerLoginFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		// The keyboard is hidden before the state check, so it also closes when login is refused.
		parent.hideSoftKeyboard();

		if(KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
			parent.login();
		else
			TVApplication.showMessage(StringResources.loginNoConnection, parent.getActivity());
	}
}
