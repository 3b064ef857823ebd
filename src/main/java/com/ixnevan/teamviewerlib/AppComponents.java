package com.ixnevan.teamviewerlib;

import android.app.Application;

import com.ixnevan.remotecontrollib.manager.RemoteControlSingletonManager;
import com.ixnevan.teamviewerlib.manager.SingletonManager;
import com.ixnevan.teamviewerlib.networkstatus.NetworkStatusDetector;

/**
 * Starts the singletons of the application when it is created and stops what they started when it
 * terminates.
 */
public class AppComponents
{
	private final Application application;

	public AppComponents(Application application)
	{
		this.application = application;

		if (TVApplication.isRemoteControl())
			SingletonManager.setFactory(RemoteControlSingletonManager.getFactory());
		SingletonManager.getInstance();
	}

	/**
	 * Stops the network status detection; the singletons are torn down by SingletonManager.destroy.
	 */
	public void shutdown()
	{
		HtmlLogger.info("AppComponents", "shutdown " + application.getPackageName());
		NetworkStatusDetector.stop();
	}
}
