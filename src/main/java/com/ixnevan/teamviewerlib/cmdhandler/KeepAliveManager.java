/*
 * Runs the keep-alive connection's life cycle and the buddy-command traffic over it. goOnline
 * moves the state from Offline to ChangeToOnline and starts a thread that runs KeepAliveRunnable,
 * which logs in and calls connectKeepAlive. That call opens the TCP connection, sends identify and
 * login, and arms a 10-second timeout. The identify reply triggers a router ping, and a pong with
 * at most three hops sets the state to Online, cancels the timeout, starts 55-second beeps and
 * flushes queued commands. The connection, state and tasks are guarded by this object's monitor,
 * while the separate lock and condition only wake the connect thread's backoff wait.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.IntListConverter;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.BuddyCommandBuilder;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.CommandType;
import com.ixnevan.teamviewerlib.buddy.ParamType;
import com.ixnevan.teamviewerlib.buddy.SessionKey;
import com.ixnevan.teamviewerlib.connection.ConnectRequest;
import com.ixnevan.teamviewerlib.connection.EmptyConnectionProperties;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.status.StatusEvent;
import com.ixnevan.teamviewerlib.status.StatusReporter;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.encryption.AesCbcCipher;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.protocol.ConnectRequestCommand;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;
import com.ixnevan.teamviewerlib.protocol.LoginCommand;
import com.ixnevan.teamviewerlib.protocol.RawMessage;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class KeepAliveManager {
    /**
     * Non-null from a successful connectKeepAlive until disconnect. The beep task and the listener
     * read it directly while holding this object's monitor.
     */
    ChannelConnection connection;
    /**
	 * queue to hold commands to be send after the keep-alive is established
	 */
	private ConcurrentLinkedQueue pendingCommands;
    /**
     * Armed by connectKeepAlive. Cancelled by the router pong or by disconnect. If it fires, the
     * keep-alive restarts.
     */
    private KeepAliveTimeoutTask timeoutTask;
	private KeepAliveBeepTask beepTask;

    /**
     * Changed only through setState. The connect thread polls it without locking and keeps
     * retrying while it is ChangeToOnline.
     */
    KeepAliveState state;

    final ReentrantLock lock;

    /**
     * Signalled on every updateOnlineState call, so a connect thread sleeping in its backoff wait
     * rechecks the state early.
     */
    final Condition stateChanged;

	/**
	 * The same Runnable is handed to a new Thread each time the state goes online.
	 */
	private Runnable reconnectTask;

	private CCommandListener listener;

    /**
     * @return the application's keep-alive manager
     */
    public static KeepAliveManager getInstance() {
        return TVApplication.getInstance().getKeepAliveManager();
    }

    /**
     * @return the keep-alive connection state as the screens show it
     */
    public com.ixnevan.teamviewerlib.keepalive.KeepAliveState getState() {
        // ChangeToOffline falls into the default branch, so it shows as disconnected just like
        // Offline.
        switch (state) {
            case Online:
                return com.ixnevan.teamviewerlib.keepalive.KeepAliveState.connectedToKeepAlive;
            case ChangeToOnline:
                return com.ixnevan.teamviewerlib.keepalive.KeepAliveState.connectingToKeepAlive;
            default:
                return com.ixnevan.teamviewerlib.keepalive.KeepAliveState.disconnected;
        }
    }

    /**
     * Tells the listeners of EVENT_CONNECTIVITY_CHANGED that the connectivity changed, for
     * example because a session ended.
     */
    public void notifyState(com.ixnevan.teamviewerlib.keepalive.KeepAliveState newState, int id) {
        // newState and id are only logged. The event carries no payload, so listeners must query
        // getState themselves.
        HtmlLogger.info("KeepAlive", "connectivity " + newState + " id=" + id);
        EventHub.getInstance().fire(EventType.EVENT_CONNECTIVITY_CHANGED);
    }

    /**
     * The buddyList field initializer runs before this body, so BuddyList receives this instance
     * before the cipher and parser are assigned.
     */
    public KeepAliveManager() {
		pendingCommands = new ConcurrentLinkedQueue();
		reconnectTask = new KeepAliveRunnable(this);
		listener = new KeepAliveCommandListener(this);
        state = KeepAliveState.Offline;
        lock = new ReentrantLock();
        stateChanged = lock.newCondition();
		HtmlLogger.info("App startup", "Init encryption");
		buddyEncryption = AesCbcCipher.newWithKeyLength(128);
		HtmlLogger.info("App startup", "Init command parser");
			commandParser = new MessageParser();
	}

	/**
	 * The connection is set as soon as the TCP socket opens, before the router pong, so commands
	 * sent in that window go out directly instead of being queued.
	 */
	private synchronized void enqueueOrSend(final EncryptionInfo message) {
		if (connection != null) {
			connection.sendPacket(message);
		} else {
			pendingCommands.add(message);
		}
	}

	/**
	 * A payload that fails to decrypt returns before anything is fed, so the parser's buffer is
	 * unaffected. When parse returns null the parser is not reset, and its fed input stays for the
	 * next message.
	 */
	void processIncoming(final RawMessage msg) {
		if (msg.encrypted) {
			byte[] data = decryptPayload(msg);
			if (data == null)
				return;
			commandParser.feed(ByteBuffer.wrap(data));
		} else {
			commandParser.feed(ByteBuffer.wrap(msg.data));
		}

		BuddyCommand buddyCmd = (BuddyCommand) commandParser
				.parse(new BuddyCommandBuilder());
		if (buddyCmd != null) {
			if(buddyCmd.getCommandType() == CommandType.PingRouter) {
				handlePingRouterResponse(buddyCmd);
			} else {
				buddyList.receivedBuddyCommand(buddyCmd);
			}
            commandParser.reset();
        }
	}

	/**
	 * A null package name passes the package check. Only packages with the expected prefix accept
	 * incoming connections.
	 */
	void handleConnectRequest(final ConnectRequestCommand cmd) {
		final String packageName = TVApplication.getInstance().getPackageName();
		if(packageName != null && !packageName.startsWith("com.ixnevan.quicksupport")) {
			HtmlLogger.error("KeepAlive", "Incoming connections not supported");
			return;
		}

		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager.isConnecting() || sessionManager.isConnected()) {
			HtmlLogger.info("KeepAlive", "A session is already running or connecting");
			return;
		}
		final int senderId = cmd.senderId;
		final int connectionMode = cmd.connectionMode;
		final byte[] data = cmd.data;
		final RouteInfo route = cmd.routeInfo;
		final int flags = cmd.flags;
		// A session is created only when the request comes from another client id and the first
		// data byte is non-zero. Anything else is logged as an unsupported mode.
		if (senderId != Settings2.getInstance().getClientId()
				&& data[0] != 0) {
			final ConnectRequest request = new ConnectRequest(senderId,
					connectionMode, data, route, flags);
			SessionManager.getInstance().createSession(request);
		} else {
			HtmlLogger
					.info("KeepAlive",
							"received CMD_REQUESTCONNECT with unsupported connection mode");
		}
	}

    /**
     * Nothing happens when the state does not change. ChangeToOffline reports no status event, and
     * the buddy list is told of every change after the field is updated.
     */
    private void setState(KeepAliveState newState) {
        if (newState != state) {
            switch (newState) {
                case ChangeToOnline:
                    StatusReporter.getInstance().report(StatusEvent.connectingToKeepAlive, 0);
                    break;
                case Online:
                    StatusReporter.getInstance().report(StatusEvent.connectedToKeepAlive, 0);
                    break;
                case Offline:
                    StatusReporter.getInstance().report(StatusEvent.KeepAliveOffline, 0);
                    break;
                default:
                    break;
            }
            state = newState;
            buddyList.handleConnectionEvent(newState);
        }
    }

	/**
	 * Returns true only after identify and login are sent. It returns false on a wrong state or a
	 * socket failure, and the connect thread then loops again.
	 */
	synchronized boolean connectKeepAlive(LoginResult response) {
		boolean retval = false;

        if (state != KeepAliveState.ChangeToOnline) {
			HtmlLogger.warning("KeepAlive", "doKeepalive OnLineState not as expected");
		} else {
			String keepAliveServerIp = response.address;
			int colonpos = keepAliveServerIp.indexOf(':');
			// Strips a port, so "host:port" becomes "host". A colon at index 0 leaves the string
			// unchanged.
			if (colonpos > 0) keepAliveServerIp = keepAliveServerIp.substring(0, colonpos);

			try {
                connection = new TcpConnection(keepAliveServerIp, new CommandQueue());
			} catch (IOException e) {
				HtmlLogger.error("KeepAlive", "doKeepalive(): new TcpConnection " + e.getMessage());
				return retval;
			}

			HtmlLogger.info("KeepAlive", "Keepalive connection initiated " + keepAliveServerIp);
			// schedule task to reconnect when we don't get a response within 10 secs
			timeoutTask = new KeepAliveTimeoutTask(this);
			HelperFuncs.timer.schedule(timeoutTask, 10000);
			// Incoming replies reach KeepAliveCommandListener. Its handling of the identify reply
			// drives the rest of the handshake.
			connection.setListener(listener);

			IdentifyCommand identify = new IdentifyCommand(41);
			connection.sendPacket(identify);

			LoginCommand login = new LoginCommand(response.data);
			connection.sendPacket(login);
			retval = true;
		}
		return retval;
	}

    private final AesCbcCipher buddyEncryption;


	private final BuddyList buddyList = new BuddyList(this);
	/**
	 * command parser for buddy commands send to keep-alive connection
	 */
	private final MessageParser commandParser;

	/**
	 * encrypt a serialized buddy command, either asymmetrically or with the
	 * buddy encryption and a CRC32 prefix, depending on the given parameter.
	 * 
	 * @param buddyData
	 *            the command in serialized form
	 * @param asymEnc
	 *            whether to use asymmetric encryption for sending or not
	 * @return the given command in serialized and encrypted form, or null
	 */
	private final byte[] wrapPayload(final byte[] buddyData, boolean asymEnc) {
		// The symmetric form is the CRC32 of the plaintext as 4 little-endian bytes, followed by
		// the AES ciphertext. For example, a 32-byte ciphertext gives a 36-byte payload, and 36 %
		// 16 == 4 is the length form decryptPayload treats as symmetric.
		byte[] payload = null;
		if (asymEnc)
			payload = RsaKey.getInstance().encrypt(buddyData);
		else {
			CRC32 crc = new CRC32();
			crc.update(buddyData);
			long crc32 = crc.getValue();
			final byte[] encrypted = buddyEncryption.encrypt(buddyData, 0,
					buddyData.length);
			if (encrypted != null) {
				ByteBuffer payloadBuffer = ByteBuffer
						.allocate(encrypted.length + 4);
				payloadBuffer.order(ByteOrder.LITTLE_ENDIAN);
				payloadBuffer.putInt((int) (crc32 & 0xFFFFFFFF));
				payloadBuffer.put(encrypted);
				payload = payloadBuffer.array();
			}
		}
		return payload;
	}
 	private synchronized void handlePingRouterResponse(final BuddyCommand buddyCmd) {
		// Only type 2 is handled as the reply. sendPingRouter sends type 1.
		int ptype = buddyCmd.getParam(ParamType.Type).value;
		if (ptype != 2) {
			HtmlLogger.info("KeepAlive", "received PingRouter unexpected type=" + ptype);
			return;
		}
		
		ArrayList<Integer> hops = buddyCmd.getListParam(ParamType.Hops, new IntListConverter());
		HtmlLogger.info("KeepAlive", "received router pong hops=" + hops);
		// The outgoing ping carries hops [ownId]. A reply listing four or more hops causes a
		// reconnect instead of going Online.
		if (hops.size() > 3) {
			restart();
		} else {
			setState(KeepAliveState.Online);
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}
			beepTask = new KeepAliveBeepTask();
			// The first beep comes 55 seconds after going Online, then one every 55 seconds until
			// disconnect cancels it.
			HelperFuncs.timer.schedule(beepTask, 55000, 55000);
			flushPendingCommands();
		}
	}

	/**
	 * Requesting online from Offline or ChangeToOffline starts a connect thread. Requesting
	 * offline from Online or ChangeToOnline disconnects. Any other combination changes nothing,
	 * but the condition is still signalled.
	 */
	private synchronized void updateOnlineState(KeepAliveState newState) {
		if (newState == KeepAliveState.Online
				|| newState == KeepAliveState.ChangeToOnline) {
			if (state == KeepAliveState.Offline
					|| state == KeepAliveState.ChangeToOffline) {
				HtmlLogger.info("KeepAlive", "going online");
				// The state must be ChangeToOnline before the thread starts, because its loop
				// exits as soon as the state is anything else.
				setState(KeepAliveState.ChangeToOnline);
				Thread connectTask = new Thread(reconnectTask);
				connectTask.start();
			}
		} else {
			if (state == KeepAliveState.Online || state == KeepAliveState.ChangeToOnline) {
				HtmlLogger.info("KeepAlive", "going offline");
				setState(KeepAliveState.ChangeToOffline);
				// disconnect finishes the transition by setting the state to Offline.
				disconnect();
			}
		}
        try {
            lock.lock();
            stateChanged.signal();
        } catch (IllegalMonitorStateException ex) {
            HtmlLogger.error("KeepAlive", "offline() " + ex.getMessage());
        } finally {
            lock.unlock();
        }
	}

	/**
	 * decrypt the payload from the incoming buddy command.
	 *
	 * @param cmd
	 *            RawMessage object holding the data
	 * @return null, if the payload could not be decrypted
	 */
	private byte[] decryptPayload(final RawMessage cmd) {
		byte[] payload = null;
		byte[] data = cmd.data;
		int len = data.length;
		// Lengths that are a multiple of 128 are decrypted with the RSA key. Lengths with
		// remainder 4 mod 16 are treated as a CRC prefix plus AES data. For example, 256 bytes
		// goes the RSA way, 132 bytes goes the AES way, and 130 bytes is rejected.
		if (len % 128 == 0) {
			payload = Settings2.getInstance().getPublicKey().decrypt(data);
		} else if (len % 16 == 4) {
			long crc32 = HelperFuncs.bytesToInt(data, 0) & 0xFFFFFFFFL;
			byte[] tmp = buddyEncryption.decrypt(data, 4, data.length - 4);
			if (tmp != null) {
				CRC32 calculatedChecksum = new CRC32();
				calculatedChecksum.update(tmp);
				// A checksum mismatch leaves payload null, so the caller drops the message.
				if (calculatedChecksum.getValue() == crc32) {
					payload = tmp;
				} else {
					HtmlLogger.error("KeepAlive", "decryptCmdBuddy wrong checksum");
				}
			}
		} else {
			HtmlLogger.error("KeepAlive", "decryptCmdBuddy invalid length " + len);
		}
		return payload;
	}

	/**
	 * Cancels both timers before closing the connection, so neither fires against a closed
	 * connection. It then sets the state to Offline.
	 */
	private synchronized void disconnect() {
		HtmlLogger.info("KeepAlive", "close");
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (beepTask != null) {
			beepTask.cancel();
			beepTask = null;
		}
		if (connection != null) {
			connection.close(ShutdownMode.Complete);
			connection = null;
		}
		setState(KeepAliveState.Offline);
	}

	final synchronized void restart() {
		// The state is captured before disconnect sets Offline. From Online or ChangeToOnline,
		// updateOnlineState(old) starts a fresh connect thread. From Offline or ChangeToOffline,
		// the manager stays offline.
		KeepAliveState oldState = state;
		HtmlLogger.info("KeepAlive", "restartKeepAlive() " + oldState);
		disconnect();
		updateOnlineState(oldState);
	}

	/**
	 * flush all commands in pendingCommands to the connection.
	 */
	private synchronized void flushPendingCommands() {
		if (connection == null) {
			HtmlLogger.error("KeepAlive", "connection is null");
		} else {
			while (!pendingCommands.isEmpty()) {
				EncryptionInfo cmd = (EncryptionInfo) pendingCommands.poll();
				// poll returns null only if another thread drained the queue since the isEmpty
				// check.
				if (cmd != null) {
					connection.sendPacket(cmd);
				}
			}
		}
	}

	public final void goOnline() {
		updateOnlineState(KeepAliveState.Online);
	}

	public synchronized void sendCommand(final BuddyCommand cmd) {
		final byte[] buddyData = cmd.toBytes();

		// send command using encryption?
		if (cmd.isHandled()) {
			// Account login and add-buddy commands use asymmetric encryption. Every other handled
			// command uses the AES cipher with a CRC prefix.
			boolean asymEnc = cmd.getCommandType() == CommandType.AccountLogin
					|| cmd.getCommandType() == CommandType.AccountAddBuddy;
			final byte[] payload = wrapPayload(buddyData, asymEnc);
			if (payload != null) {
				enqueueOrSend(new RawMessage(payload, true));
			} else {
				// payload equals null
				HtmlLogger.error("KeepAlive", "sendCommand(): encryption failed, command not sent");
			}
		} else {
			// send unencrypted command
			enqueueOrSend(new RawMessage(buddyData, false));
		}
	}

	public void logoffSession(boolean fault, long startTime, TransportMode connection, ConnectionProperties props) {
		// This is an identity check against the shared empty instance, not an equality check.
		if (props == EmptyConnectionProperties.INSTANCE) {
			HtmlLogger.error("KeepAlive", "logoffSession(): invalid session properties!");
			return;
		}

		// Elapsed whole seconds, truncated. For example, a start 90,500 ms ago gives 90.
		int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
		BuddyCommand cmd = new BuddyCommand(CommandType.EndRoutingSession);
		cmd.setSessionParam(SessionKey.ActionID, props.priority);
		cmd.setSessionParam(SessionKey.Error, fault ? "Error" : "");
		cmd.setSessionParam(SessionKey.Result, "1:DC");
		cmd.setSessionParam(SessionKey.Duration, duration);
		cmd.setSessionParam(SessionKey.ConnType1, connection == TransportMode.UDP ? "UDP" : "Tcp_Out");
		cmd.setSessionParam(SessionKey.ConnType2, connection == TransportMode.UDP ? "UDP" : "Tcp_Out");
		sendCommand(cmd);
	}

    public final void goOffline() {
        updateOnlineState(KeepAliveState.Offline);
    }

	public final BuddyList getBuddyList() {
		return buddyList;
	}

	/**
	 * 
	 * @return the current session key used by the buddy encryption as a byte
	 *         array, may have length 0.
	 */
	public final byte[] getBuddySessionKey() {
		// Never returns null. An empty array stands for an unavailable key.
		byte[] key = null;
		if (buddyEncryption != null)
			key = buddyEncryption.getSessionKey();
		else
			HtmlLogger
					.info("KeepAlive",
							"getBuddySessionKey(): m_BuddyEncryption is NULL");
		if (key == null) {
			HtmlLogger
					.info("KeepAlive",
							"getBuddySessionKey(): m_BuddyEncryption returned NULL");
			key = new byte[0];
		}
		return key;
	}

	/**
	 * send a ping command to the router.
	 */
	protected void sendPingRouter() {
		// The hop list starts with this client's id. The router's type-2 reply is checked in
		// handlePingRouterResponse.
		int id = Settings2.getInstance().getClientId();
		BuddyCommand buddyCmd = new BuddyCommand(CommandType.PingRouter);
		buddyCmd.setParam(ParamType.Type, 1);
		buddyCmd.setParam(ParamType.SenderID, id);
		ArrayList<Integer> hops = new ArrayList<Integer>();
		hops.add(id);
		buddyCmd.setListParam(ParamType.Hops, hops, new IntListConverter());
		sendCommand(buddyCmd);
	}
}
