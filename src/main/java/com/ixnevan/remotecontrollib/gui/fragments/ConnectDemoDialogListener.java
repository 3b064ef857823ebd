package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the demo dialog: closes it and hides the demo offer. The tree names no demo
 * partner, so no connection is started from here.
 */
class ConnectDemoDialogListener implements DialogButtonListener
{
	final ConnectFragment fragment;

	ConnectDemoDialogListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onButtonClick(DialogCallback dialog)
	{
		dialog.dismiss();
		if (fragment.rootView != null)
		{
			fragment.rootView.findViewById(ViewIds.demoButtonLayout).setVisibility(View.GONE);
		}
	}
}
