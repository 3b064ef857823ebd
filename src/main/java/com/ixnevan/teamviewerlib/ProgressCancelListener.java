package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

/**
 * Passes the user's cancelling of the progress dialog on to the cancel listener of the current step.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener
{
	private final ConnectionManager manager;

	ProgressCancelListener(ConnectionManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		DialogInterface.OnCancelListener listener = manager.onProgressCancelled();
		if (listener != null)
			listener.onCancel(dialog);
		else
			HtmlLogger.info("ConnectionManager", "progress cancelled");
	}
}
