/*
 * Login button handler. It hides the soft keyboard first, and starts the fragment's login only
 * while KeepAliveManager reports connectedToKeepAlive. In any other state it shows the
 * no-connection message in the fragment's activity instead.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

class BuddyListLoginClickListener implements View.OnClickListener
{
	final BuddyListLoginFragment fragment;

	BuddyListLoginClickListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.hideSoftKeyboard();
		
		if(KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
			fragment.login();
		else
			TVApplication.showMessage(StringResources.loginNoConnection, fragment.getActivity());
	}
}
