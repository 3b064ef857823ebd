package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Shows a layout as toast in the activity; a toast still on screen is replaced.
 */
class ShowLayoutToastRunnable implements Runnable
{
	private final Activity activity;
	private final int layoutId;

	ShowLayoutToastRunnable(Activity activity, int layoutId)
	{
		this.activity = activity;
		this.layoutId = layoutId;
	}

	@Override
	public void run()
	{
		if (TVApplication.lastToast != null)
			TVApplication.lastToast.cancel();

		Toast toast = new Toast(activity);
		toast.setView(LayoutInflater.from(activity).inflate(layoutId, null));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		TVApplication.toast = toast;
		TVApplication.lastToast = toast;
	}
}
