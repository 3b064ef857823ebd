/*
 * Handles the positive button of the low-memory dialog. It removes the activity's listener
 * registration with the same name, result code and button that LowMemoryDialogRunnable adds,
 * confirms the dialog, then asks the activity to finish after it.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class LowMemoryDialogCallback implements DialogButtonListener
{
	final ClientActivity activity;
	LowMemoryDialogCallback(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onButtonClick(DialogCallback dialog)
	{
		ActivityManager2.getInstance().getDialog().removeClickListener(activity,
				 new TVDialogListenerMetaData("onLowMemoryDialogPositive",
						 dialog.getResultCode(),TVDialogListenerMetaData.Button.Positive));
		dialog.onConfirm();

		activity.finishAfterDialog();
	}
}
