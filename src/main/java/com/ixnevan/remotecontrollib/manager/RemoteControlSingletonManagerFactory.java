/*
 * Factory returned by RemoteControlSingletonManager.getFactory; it holds no state, so one shared
 * instance can serve every create call.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.manager.AppSingletonManager;
import com.ixnevan.teamviewerlib.manager.SingletonManagerFactory;

/**
 * Each create call builds a new RemoteControlSingletonManager.
 */
final class RemoteControlSingletonManagerFactory implements SingletonManagerFactory {

	@Override
	public AppSingletonManager create() {
		return new RemoteControlSingletonManager();
	}

}
