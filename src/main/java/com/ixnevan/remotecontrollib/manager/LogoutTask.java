/*
 * Login timeout task. It permanently logs out the account through the keep-alive manager's buddy
 * list, logs the expiry and stops the login timeout timer; LogoutTimeoutFactory creates one for
 * each request.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.manager.TimeoutManager;

import java.util.TimerTask;

class LogoutTask extends TimerTask {

	final LogoutTimeoutFactory factory;

	LogoutTask(LogoutTimeoutFactory factory) {
		this.factory = factory;
	}

	@Override
	public void run() {
		TVApplication.getInstance().getKeepAliveManager().getBuddyList().logoutAccount(null, LogoutMode.Permanent);

		HtmlLogger.info("TimeoutEventManager", "LoggedInTask: Logout time expired - User will be logged out");
		TimeoutManager.getInstance().stopLoginTimeoutTimer();
	}
}
