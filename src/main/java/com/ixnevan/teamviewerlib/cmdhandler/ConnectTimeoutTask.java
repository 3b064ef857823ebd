/*
 * Timer task that logs a connect timeout and shuts its connection down with the ConnectTimeout
 * state when it fires.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {

	final TcpConnection connection;

	ConnectTimeoutTask(TcpConnection conn) {
		connection = conn;
	}

	@Override
	public void run() {
		HtmlLogger.error(connection.logTag, "connectTimeout()");
		connection.shutdown(ConnectionState.ConnectTimeout);

	}

}
