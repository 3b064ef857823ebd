package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.manager.AppSingletonManager;
import com.ixnevan.teamviewerlib.manager.SingletonManagerFactory;

/**
 * Each createManager call builds a new RemoteControlSingletonManager.
 */
final class RemoteControlSingletonManagerFactory implements SingletonManagerFactory {

	@Override
	public AppSingletonManager createManager() {
		return new RemoteControlSingletonManager();
	}

}
