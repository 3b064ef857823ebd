/*
 * Timer job for a connection: when CCmdV2 mode is on and the command queue reports fewer acked
 * than sent commands, it sends an AckRequestPacket; otherwise it only logs an error.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.packet.AckRequestPacket;

class CCmdV2AckRunnable implements Runnable {
	
	final TcpConnection connection;

	CCmdV2AckRunnable(TcpConnection conn) {
		connection = conn;
	}

	@Override
	public void run() {
		if (connection.ccmdV2Active) {
			if (connection.commandQueue.getAckedCount() < connection.commandQueue.getSentCount()) {
				connection.sendPacket(new AckRequestPacket());
			}
		} else {
			HtmlLogger
					.error(connection.logTag,
							"CCmdV2AckTask triggered while CCmdV2 not active");
		}
	}

}
