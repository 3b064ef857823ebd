/*
 * Handles the confirmed reboot dialog of a ClientActivity. It unregisters its own click listener
 * from the shared dialog registry, confirms the dialog and clears the activity's pending dialog.
 * Only then does it ask the current session's remote settings to reboot the remote side.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;

/**
 * Positive button of the reboot confirmation: sends the remote reboot and closes the dialog.
 */
class RebootDialogListener implements DialogButtonListener
{
	final ClientActivity activity;

	RebootDialogListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onButtonClick(DialogCallback dialog)
	{
		// Name, result code and button match the registration in ClientActivity.rebootRemote.
		ActivityManager2.getInstance().getDialog().removeClickListener(activity,
				new TVDialogListenerMetaData("rebootDialogPositive", dialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
		dialog.onConfirm();
		activity.clearPendingDialog();

		SessionHandler session = SessionManager.getSession();
		RemoteSettings rs = session != null ? session.getRemoteSettings() : null;
		// With no running session, or a session without remote settings, the reboot is only logged
		// as an error; by then the dialog has already been closed in both cases.
		if (rs != null)
		{
			rs.sendRemoteReboot();
		}
		else
		{
			HtmlLogger.error("TV_ClientActivity", "rebootRemote: no session settings");
		}
	}
}
