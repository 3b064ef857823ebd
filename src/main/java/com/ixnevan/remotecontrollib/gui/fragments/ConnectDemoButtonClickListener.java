/*
 * Builds the demo dialog, registers its two button listeners with the fragment under the dialog's
 * result code and shows it in the fragment's activity.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

/**
 * Demo button: shows the demo information dialog. Its positive button is handled by the field
 * onConnectDemomachine of ConnectFragment.
 */
class ConnectDemoButtonClickListener implements View.OnClickListener
{
	final ConnectFragment fragment;

	ConnectDemoButtonClickListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onClick(View v)
	{
		BaseDialogFragment dialog = new BaseDialogFragment();
		dialog.setTitle(StringResources.DemoInfoText);
		dialog.setMessage(StringResources.DemoInfo5);
		dialog.setPositiveButton(StringResources.buttonConnect);
		dialog.setNegativeButton(StringResources.no);
		// Each registration pairs a listener name with this dialog's result code and one button.
		// Both are added before showInActivity, so a click can already find its listener. The
		// negative button is registered under the name crashedNegative.
		fragment.addDialogEvent2(new TVDialogListenerMetaData("onConnectDemomachine", dialog.getResultCode(),
				TVDialogListenerMetaData.Button.Positive));
		fragment.addDialogEvent2(new TVDialogListenerMetaData("crashedNegative", dialog.getResultCode(),
				TVDialogListenerMetaData.Button.Negative));
		dialog.showInActivity(fragment.getActivity());
	}
}
