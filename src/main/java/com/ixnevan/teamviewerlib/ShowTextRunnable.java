package com.ixnevan.teamviewerlib;

import android.widget.Toast;

/**
 * Shows a text as toast; a toast still on screen is replaced.
 */
class ShowTextRunnable implements Runnable
{
	private final String text;

	ShowTextRunnable(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		if (TVApplication.lastToast != null)
			TVApplication.lastToast.cancel();

		TVApplication.toast = Toast.makeText(TVApplication.getInstance(), text, Toast.LENGTH_LONG);
		TVApplication.toast.show();
		TVApplication.lastToast = TVApplication.toast;
	}
}
