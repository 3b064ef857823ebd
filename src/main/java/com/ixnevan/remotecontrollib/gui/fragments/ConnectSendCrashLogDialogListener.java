/*
 * Dismisses the crash dialog, then asks MailManager for a crash-log intent for the fragment's
 * activity and starts it.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.diagnostics.MailManager;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the crash dialog: closes it and opens a mail with the crash logs.
 */
class ConnectSendCrashLogDialogListener implements DialogButtonListener
{
	final ConnectFragment fragment;

	ConnectSendCrashLogDialogListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onButtonClick(DialogCallback dialog)
	{
		dialog.dismiss();
		Activity activity = fragment.getActivity();
		Intent intent = MailManager.getInstance().createCrashLogIntent(activity);
		// If the intent is null, no mail is started.
		if (intent != null)
		{
			// If no app handles the intent, startActivity throws ActivityNotFoundException; it is
			// caught and logged, so the fragment keeps running.
			try
			{
				activity.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				HtmlLogger.error("ConnectFragment", "no mail client for the crash log");
			}
		}
	}
}
