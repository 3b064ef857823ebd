/*
 * Runs the receive loop for one CmdHandlerThread. It waits up to timeoutMs for a queued command
 * and dispatches it by command type to the owner's matching handler, or ticks the connection when
 * none arrives. It stops when interrupted or when the owner's running flag is cleared, and then
 * clears the flag itself.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.util.concurrent.TimeUnit;

class CmdHandlerWorker extends Thread {

	final CmdHandlerThread owner;
	
	CmdHandlerWorker(CmdHandlerThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		HtmlLogger.info(owner.threadName, "CmdHandlerThread thread started");
		Thread.currentThread().setName("CmdHandlerThread thread");

		owner.running = true;
		// Both conditions are checked because close clears running and also interrupts; either one
		// alone ends the loop at the next pass.
		while (!isInterrupted() && owner.running) {
			CommandType type = CommandType.UnkwownCommandType;
			try {
				Command command = (Command) owner.commandQueue.poll(owner.timeoutMs, TimeUnit.MILLISECONDS);
				// A null poll means the 1500 ms timeout elapsed with nothing queued, so the
				// connection is advanced by that full wait; with no connection the loop simply
				// polls again.
				if (command == null) {
					// nothing received, let the timer run
					if (owner.connection != null) {
						owner.connection.onTick(owner.timeoutMs);
						continue;
					}
				} else {
					type = command.getType();
					// Command types not listed in this switch are dropped without logging.
					switch (type) {
					case CMD_DATA_STREAM:
						if (owner.streamHandler != null) {
							owner.streamHandler.handleDirectedCommand(command);
						}	
						break;

					case CMD_DATA3_ACKPACKET:
						if (owner.cmdDataHandler != null) {
							owner.cmdDataHandler.receiveAck(command);
						}
						break;

					case CMD_DATA4:
						if (owner.cmdDataHandler != null) {
							owner.cmdDataHandler.sendCommand(command);
						}
						break;

					case CMD_MEETING_CONTROL:
						if (owner.meetingControlHandler != null) {
							owner.meetingControlHandler.handleDirectedCommand(command);
						}
						break;

					case CMD_DATA3_RESENDPACKETS:
						if (owner.cmdDataHandler != null) {
							owner.cmdDataHandler.sendReliableCommand(command);
						}
						break;

					case CMD_MEETING_AUTHENTICATION:
						if (owner.meetingAuthHandler != null) {
							owner.meetingAuthHandler.handleDirectedCommand(command);
						}
						break;

					case CMD_DATA_DIRECTED:
						if (owner.directedHandler != null) {
							owner.directedHandler.handleDirectedCommand(command);
						}
						break;
					}
				}

			} catch (InterruptedException e) {
				HtmlLogger.info(owner.threadName, "CmdHandlerThread thretad interrupt: " + e.getMessage());
				// Catching InterruptedException clears the thread's interrupt flag, so it is set
				// again here and isInterrupted then ends the loop.
				interrupt();
			} catch (CommandParseException e) {
				// A parse failure is logged with the command type, and the loop goes on with the
				// next command.
				HtmlLogger.error(owner.threadName, "processCCommand " + type + " " + e.getMessage());
			}
		}
		owner.running = false;
		HtmlLogger.info(owner.threadName, "CmdHandlerThread thread ending");
	}
}
