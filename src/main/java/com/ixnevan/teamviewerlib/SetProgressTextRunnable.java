/*
 * When run, replaces a progress dialog's message with a string resource, looked up through the
 * dialog's own context.
 */
package com.ixnevan.teamviewerlib;

import android.app.ProgressDialog;

class SetProgressTextRunnable implements Runnable
{
	private final ProgressDialog dialog;
	private final int textId;

	SetProgressTextRunnable(ProgressDialog dialog, int textId)
	{
		this.dialog = dialog;
		this.textId = textId;
	}

	@Override
	public void run()
	{
		dialog.setMessage(dialog.getContext().getString(textId));
	}
}
