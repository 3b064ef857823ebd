/*
 * Owns one worker thread and the handlers that carry commands for a single session. Outgoing
 * commands enter through send, which picks the meeting-auth, meeting-control, directed, stream or
 * data handler. The choice depends on the command type and on the command handler's connection
 * state. Incoming commands are put on commandQueue by enqueue and drained by CmdHandlerWorker,
 * which reads the handler fields directly and ticks the connection when the queue stays empty. The
 * worker starts at the end of construction. close stops it, shuts the stream and data handlers and
 * drops the references to the command handler and connection.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.m.command.ConnectionState;
import com.ixnevan.teamviewerlib.meeting.MeetingMessageType;
import com.ixnevan.teamviewerlib.meeting.ParticipantId;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CmdHandlerThread {

	// the thread that runs this command handler
	protected final Thread thread;
	public final String threadName = "CmdHandlerThread";
	/**
	 * CmdHandlerWorker waits this long per poll and ticks the connection by the same amount.
	 */
	public final int timeoutMs = 1500;
	
	private CommandHandler commandHandler;
	/**
	 * Read by the worker to deliver timer ticks; close sets it to null.
	 */
	SessionConnection connection;
	
	/**
	 * The worker sets this true when run begins and false when it ends. close clears it so the
	 * loop exits at its next check, and volatile makes that write visible to the worker thread.
	 */
	volatile boolean running;
	
	/**
	 * Chosen by the type of the connection properties and null for any other type; every use in
	 * this class checks for null and logs or skips instead.
	 */
	final CmdDataHandler cmdDataHandler;
	
	final CmdHandlerDataDirected directedHandler;
	final CmdHandlerMeetingControl meetingControlHandler;
	
	public final CmdStreamHandler streamHandler;
	final CmdHandlerMeetingAuthentication meetingAuthHandler;
	
	/**
	 * Unbounded, so put in enqueue never waits for space; it is raw-typed, and the worker casts
	 * each element back to Command.
	 */
	final BlockingQueue commandQueue = new LinkedBlockingQueue();
	
	
	public CmdHandlerThread(ConnectionProperties connProp, CommandHandler cmdHandler, SessionConnection connection) {
		running = false;
		// The worker is created here but started only as the last step, so every handler field is
		// assigned before its loop can read them.
		thread = new CmdHandlerWorker(this); 
		
		commandHandler = cmdHandler;
		this.connection = connection;
		
		if (connProp instanceof IncomingRemoteProperties) {
			IncomingRemoteProperties props = (IncomingRemoteProperties) connProp;
			cmdDataHandler = new CmdDataHandler(cmdHandler, props, -8);
		} else if (connProp instanceof RemoteProperties) {
			RemoteProperties props = (RemoteProperties) connProp;
			cmdDataHandler = new CmdDataHandler(cmdHandler, props, 0);
		} else if (connProp instanceof FiletransferProperties) {
			FiletransferProperties props = (FiletransferProperties) connProp;
			cmdDataHandler = new CmdDataHandler(cmdHandler, props, -1);
		} else {
			cmdDataHandler = null;
		}
		
		directedHandler = new CmdHandlerDataDirected(cmdHandler);
		meetingControlHandler = new CmdHandlerMeetingControl(cmdHandler);
		streamHandler = new CmdStreamHandler(cmdHandler);
		meetingAuthHandler = new CmdHandlerMeetingAuthentication(cmdHandler);
		thread.start();
	}
	
	public void close() {
		running = false;
		thread.interrupt();
		
		// Joining from the worker itself would wait on the current thread forever, so a close
		// called from code running on the worker skips the join.
		if (Thread.currentThread() != thread) {
		try {
				thread.join();
			} catch (InterruptedException e) {
				HtmlLogger.error(threadName, "interrupted in close " + e.getMessage());
			}
		}
		
		// When the join ran, the worker has already exited, so no command is still being
		// dispatched while the handlers are shut down.
		if (streamHandler != null) {
			streamHandler.close();
		}
		if (cmdDataHandler != null) {
			cmdDataHandler.stop();
		}
		// With the command handler gone, later send calls take the null branch and only log.
		commandHandler = null;
		connection = null;
	}
	
	public final void setEncryption(AesOfbCipher enc) {
		
		if (streamHandler != null) {
			streamHandler.setEncryption(enc);
		} else {
			HtmlLogger.error(threadName, "setEncryption: handler is null");
		}
	}
	
	/**
	 * Routing order: MeetingMessageType messages go to the auth handler and meeting CommandType ones to meeting
	 * control. Otherwise the connection state decides. An unauthenticated meeting participant uses
	 * the directed handler. An authenticated participant, or a client whose partner can run
	 * meetings, uses streams. Everything else uses the data handler, or the command is logged as
	 * lost.
	 */
	public final void send(com.ixnevan.teamviewerlib.Command cmd) {
		
		if (cmd.getTypeEnum() instanceof MeetingMessageType && meetingControlHandler != null) {
			meetingAuthHandler.sendData(cmd);		
		} else if (cmd.getTypeEnum() instanceof com.ixnevan.teamviewerlib.meeting.CommandType && meetingControlHandler != null) {
			meetingControlHandler.sendData(cmd);
		} else {
			// Read once into a local so a concurrent close that nulls the field cannot change it
			// between the null check and the state queries below.
			CommandHandler tvCommandHandler = commandHandler;
			if (tvCommandHandler == null) {
				HtmlLogger.info(threadName, "send(): ccommandHandler is null");
			} else {
				boolean meetingParticipant = tvCommandHandler.isMeetingParticipant();
				if (meetingParticipant == true &&
					tvCommandHandler.getState() != ConnectionState.MEETING_AUTHENTICATED &&
					directedHandler != null) {
					directedHandler.sendData(cmd);
				} else if (((meetingParticipant == true && tvCommandHandler.getState() == ConnectionState.MEETING_AUTHENTICATED) ||
						(meetingParticipant == false && tvCommandHandler.getState() == ConnectionState.CLIENT &&
							tvCommandHandler.isPartnerCanMeetings())) 
							&& streamHandler != null) {
					streamHandler.sendBCommand(cmd);
				} else if (cmdDataHandler != null) {
					cmdDataHandler.sendData(cmd);
				} else 
					HtmlLogger.error(threadName, "send - lost command: " +cmd);
			}
		}
	}
			
	public final void sendSubscribeStream(ParticipantId partId, int streamId, boolean subscribe) {
		if (streamHandler != null) {
			streamHandler.sendSubscribeStream(partId, streamId, subscribe);
		} else {
			HtmlLogger.error(threadName, "sendSubscribeStream: command handler is null");
		}
	}
	
	/**
	 * The worker takes commands in arrival order. If the caller is interrupted while putting, the
	 * command is not queued and only a stack trace is printed.
	 */
	public void enqueue(Command command) {
		try {
			commandQueue.put(command);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void setCmdData4Encryption(boolean bEncrypted) {
		
		if (cmdDataHandler != null) {
			cmdDataHandler.setCompressed(bEncrypted);
		} else {
			HtmlLogger.error(threadName, "setCmdData4Encryption: handler is null");
		}
	}
	
	/**
	 * Works only for the three properties types that create a data handler.
	 */
	public final void sendVersionString() {
		
		if (cmdDataHandler != null) {
			cmdDataHandler.sendHello();
		} else {
			HtmlLogger.error(threadName, "sendVersionString: handler is null");
		}
	}
	
	/**
	 * Starts the data handler, which is separate from the worker thread started in the
	 * constructor.
	 */
	public final void startCmdHandler4Thread() {
		if (cmdDataHandler != null) {
			cmdDataHandler.start();
		} else {
			HtmlLogger.error(threadName, "startCmdHandler4Thread: handler is null");
		}
	}
	
}
