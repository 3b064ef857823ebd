/*
 * Dismisses the clicked dialog and does nothing else: unlike the positive button's listener, it
 * starts no connection and sends no log.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the crash dialog: only closes it.
 */
class ConnectDismissDialogListener implements DialogButtonListener
{
	final ConnectFragment fragment;

	ConnectDismissDialogListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onButtonClick(DialogCallback dialog)
	{
		dialog.dismiss();
	}
}
