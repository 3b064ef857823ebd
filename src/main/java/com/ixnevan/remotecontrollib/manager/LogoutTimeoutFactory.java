/*
 * Login task factory that TimeoutEventManager installs in TimeoutManager; each create call returns
 * a new LogoutTask.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.manager.TimerTaskFactory;

import java.util.TimerTask;

class LogoutTimeoutFactory implements TimerTaskFactory {
	final TimeoutEventManager manager;

	LogoutTimeoutFactory(TimeoutEventManager manager) {
		this.manager = manager;
	}

	@Override
	public TimerTask create() {
		return new LogoutTask(this);
	}
}
