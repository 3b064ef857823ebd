package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the demo dialog: closes it, hides the demo offer and connects to the demo
 * computer (partner ID 12345, which MasterConnector routes as its own case) the way the Connect
 * button does.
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
		fragment.connectToPartner("12345", "");
		if (fragment.rootView != null)
		{
			fragment.rootView.findViewById(ViewIds.demoButtonLayout).setVisibility(View.GONE);
		}
	}
}
