/*
 * Register button handler that shows the registration screen when the fragment's activity is an
 * ActionBarActivity, and otherwise only logs an error.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;

class BuddyListRegisterClickListener implements View.OnClickListener
{
	final BuddyListLoginFragment fragment;

	BuddyListRegisterClickListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}

	@Override
	public void onClick(View v)
	{
		FragmentActivity activity = fragment.getActivity();
		// instanceof is false for a null activity, so a detached fragment also takes the logging
		// branch.
		if((activity instanceof ActionBarActivity))
			((ActionBarActivity)activity).showFragment(new RegisterFragment());
		else
			HtmlLogger.error("BuddyListLoginFragment", "No ActionBarActivity");
	}
}
