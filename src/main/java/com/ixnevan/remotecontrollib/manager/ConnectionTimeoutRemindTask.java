/*
 * Timer task built by TimeoutRemindFactory for the connection timeout. It shows the reminder
 * notification aimed at the activity class from TimeoutManager, then schedules a
 * ConnectionTimeoutDisconnectTask as the next step.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.ConnectionTimeoutNotification;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.TimeoutManager;

import java.util.TimerTask;

class ConnectionTimeoutRemindTask extends TimerTask {

	final TimeoutRemindFactory factory;

	ConnectionTimeoutRemindTask(TimeoutRemindFactory factory) {
		this.factory = factory;
	}

	@Override
	public void run() {

		HtmlLogger.info("TimeoutEventManager", "ConnectionTimeoutRemindTask()");

		Class<?> cls = TimeoutManager.getInstance().getActivityClass();
		ConnectionTimeoutNotification.showNotification(StringResources.tickertext_1min_left, StringResources.notificationtext_1min_left, cls);

		TimeoutManager.getInstance().scheduleTimeout(new ConnectionTimeoutDisconnectTask(factory.manager));
	}
}
