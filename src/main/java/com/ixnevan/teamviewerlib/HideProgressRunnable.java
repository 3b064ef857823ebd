/*
 * Dismisses its progress dialog only if still showing; ConnectionManager.hideProgress posts it to
 * the owner activity's UI thread when there is one.
 */
package com.ixnevan.teamviewerlib;

import android.app.ProgressDialog;

class HideProgressRunnable implements Runnable
{
	private final ProgressDialog dialog;

	HideProgressRunnable(ProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
