package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a string resource as toast in the activity; a toast still on screen is replaced.
 */
class ShowMessageRunnable implements Runnable
{
	private final Activity activity;
	private final int resId;

	ShowMessageRunnable(Activity activity, int resId)
	{
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public void run()
	{
		if (TVApplication.lastToast != null)
			TVApplication.lastToast.cancel();

		TVApplication.toast = Toast.makeText(activity, resId, Toast.LENGTH_LONG);
		TVApplication.toast.show();
		TVApplication.lastToast = TVApplication.toast;
	}
}
