/*
 * Connection timeout factory that TimeoutEventManager installs; each create call returns a new
 * ConnectionTimeoutRemindTask.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.manager.TimerTaskFactory;

import java.util.TimerTask;

class TimeoutRemindFactory implements TimerTaskFactory {

	final TimeoutEventManager manager;

	TimeoutRemindFactory(TimeoutEventManager manager) {
		this.manager = manager;
	}

	@Override
	public TimerTask create() {
		return new ConnectionTimeoutRemindTask(this);
	}
}
