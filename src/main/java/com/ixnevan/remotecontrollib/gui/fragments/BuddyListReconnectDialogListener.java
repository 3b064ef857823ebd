/*
 * Dialog button handler that confirms every time: each click calls onConfirm on the callback it is
 * handed.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class BuddyListReconnectDialogListener implements DialogButtonListener
{
	final BuddyListLoginReconnectFragment fragment;

	BuddyListReconnectDialogListener(BuddyListLoginReconnectFragment thisFragment)
	{
		fragment = thisFragment;
	}
	
	@Override
	public void onButtonClick(DialogCallback callback)
	{
		callback.onConfirm();
	}
}
