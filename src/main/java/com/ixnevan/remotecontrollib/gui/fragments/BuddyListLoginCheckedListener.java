/*
 * Check-box handler that writes the new checked state straight to BuddyList's auto-login setting
 * on every change, without reading the button view.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.widget.CompoundButton;

import com.ixnevan.teamviewerlib.buddy.BuddyList;

class BuddyListLoginCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final BuddyListLoginFragment fragment;

	BuddyListLoginCheckedListener(BuddyListLoginFragment thisFragment)
	{
		fragment = thisFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		BuddyList.setAutoLogin(isChecked);
	}
}
