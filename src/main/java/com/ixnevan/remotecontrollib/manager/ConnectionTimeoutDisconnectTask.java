/*
 * Timer task that ConnectionTimeoutRemindTask schedules after showing its reminder notification.
 * It finishes the activity that ActivityManager2 reports as pending, or logs an error when there
 * is none. In both cases it then stops the connection timeout timer in TimeoutManager.
 */
package com.ixnevan.remotecontrollib.manager;

import android.app.Activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.TimeoutManager;

import java.util.TimerTask;

class ConnectionTimeoutDisconnectTask extends TimerTask {

	final TimeoutEventManager manager;

	ConnectionTimeoutDisconnectTask(TimeoutEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {

		HtmlLogger.info("TimeoutEventManager", "ConnectionTimeoutDisconnectTask()");

		Activity activity = ActivityManager2.getInstance().getPendingActivity();

		if (activity != null) {
			activity.finish();
		} else {
			HtmlLogger.error("TimeoutEventManager", "ConnectionTimeoutDisconnectTask: ClientActivity is null");
		}

		TimeoutManager.getInstance().stopConnectionTimeoutTimer();
	}
}
