/*
 * Opens an indeterminate, cancellable progress dialog in the activity with a string resource as
 * its message, then hands the dialog to the connection manager.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable
{
	private final ConnectionManager manager;
	private final Activity activity;
	private final int textId;

	ShowProgressRunnable(ConnectionManager manager, Activity activity, int textId)
	{
		this.manager = manager;
		this.activity = activity;
		this.textId = textId;
	}

	@Override
	public void run()
	{
		// A finishing activity gets no dialog, and the manager is then never told of one.
		if (activity.isFinishing())
			return;
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setOwnerActivity(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setMessage(activity.getString(textId));
		dialog.show();
		manager.onProgressShown(dialog);
	}
}
