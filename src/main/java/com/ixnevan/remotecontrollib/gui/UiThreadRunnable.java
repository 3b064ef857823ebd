/*
 * Runnable that, when run on any thread, posts the wrapped runnable to the given activity's UI
 * thread instead of running it directly.
 */
package com.ixnevan.remotecontrollib.gui;

import android.app.Activity;

public class UiThreadRunnable implements Runnable {
	private final Activity activity;
	private final Runnable runnable;

	public UiThreadRunnable(Activity activity, Runnable runnable) {
		this.activity = activity;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		activity.runOnUiThread(runnable);
	}
}
