/*
 * Timer task that, on each run, sends one beep command over the keep-alive manager's current
 * connection, or logs an error when there is none. It is scheduled every 55 seconds once the
 * router pong arrives.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.protocol.BeepCommand;

import java.util.TimerTask;

public class KeepAliveBeepTask extends TimerTask {
		/**
		 * sends a beep message over the keep-alive connection; scheduled in a
		 * 55 sec interval.
		 */
		@Override
		public void run() {
			KeepAliveManager keepAlive = TVApplication.getInstance().getKeepAliveManager();
			if (keepAlive != null) {
				// Locking the manager matches its synchronized methods, so disconnect cannot clear
				// the connection between the null check and the send.
				synchronized (keepAlive) {
					BeepCommand beep = new BeepCommand();
					if (keepAlive.connection != null) {
						keepAlive.connection.sendPacket(beep);
					} else {
						HtmlLogger.error("KeepAlive", "KeepAlive is null");
					}
				}
			}
		}
	}
