/*
 * TCP connection to port 5938 built on AbstractConnection. The constructor opens a non-blocking
 * channel, polls finishConnect every 100 ms for up to 20 s, then registers for reads with
 * ConnectionHandler. Once operationWrite turns on CCmdV2 mode, each sent command is also kept in
 * the CommandQueue, extended headers seen by accept acknowledge them, and a repeating 5 s timer
 * asks the peer for acks. Reads and writes go straight to the channel and give -1 on IO errors.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandFilter;
import com.ixnevan.teamviewerlib.cmdhandler.command.ExtendedHeader;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.diagnostics.DelayedTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.TimerTask;

public class TcpConnection extends AbstractConnection implements CommandFilter {

	private final Runnable ccmdV2AckRunnable;
	protected final TimerTask connectTimeoutTask;
	private DelayedTask ccmdV2AckTimer;

	/**
	 * Stays false until operationWrite; decides whether commands are recorded for acks and which
	 * queue moveQueuedTo hands over.
	 */
	boolean ccmdV2Active;
	final CommandQueue commandQueue;

	/**
	 * Serializes sendCommand so commands enter the CommandQueue and the write queue in the same
	 * order.
	 */
	private Object sendLock;

	public TcpConnection(String address, CommandQueue commandQueue)
			throws IOException {
		super(new CCommandParser());
		ccmdV2Active = false;
		ccmdV2AckTimer = new DelayedTask(new CCmdV2AckRunnable(this));
		sendLock = new Object();

		connectTimeoutTask = new ConnectTimeoutTask(this);
		ccmdV2AckRunnable = new CCmdV2ParserRunnable(this);

		
		logTag = "TV_TcpConnection";

		this.commandQueue = commandQueue;
		((CCommandParser) parser).setCallback(ccmdV2AckRunnable);

		// create a non-blocking socket channel
		SocketChannel sChannel = SocketChannel.open();
		channel = sChannel;
		sChannel.configureBlocking(false);
		sChannel.socket().setTcpNoDelay(true);

		// send a connection request to the server; this method is normally
		// called when the remote
		// host is ready to respond to a connection request, but it can still be
		// called if it is not
		InetSocketAddress saddress = new InetSocketAddress(address,
				5938);

		try {
			// On a non-blocking channel connect may return before the connection is made; the loop
			// below completes it.
			sChannel.connect(saddress);
		} catch (UnresolvedAddressException e) {
			// An unresolvable host closes the channel and is turned into an IOException.
			registered = false;
			HtmlLogger.error(logTag, "TcpConnection: " + e.getMessage());
			sChannel.close();
			throw new IOException("UnresolvedAddressException");
		}
		HtmlLogger.info(logTag, "connect to " + address + ": "
				+ 5938 + " connected="
				+ sChannel.isConnected());
		// wait for the connection until the connect timeout

		final long connectTimeout = 20000;

		long timeoutCreationTime = System.currentTimeMillis();
		// Each pass sleeps 100 ms then calls finishConnect; with no answer the limit is hit after
		// about 200 passes, setting ConnectTimeout and throwing. A connect error closes the
		// channel and is rethrown.
		while (!sChannel.isConnected()) {
			if (System.currentTimeMillis() > timeoutCreationTime
					+ connectTimeout) {
				HtmlLogger.error(logTag, "TcpConnection(" + address
						+ ") connect timeout!");
				setState(ConnectionState.ConnectTimeout);
				sChannel.close();
				throw new IOException("connect timeout!");
			}
			try {
				Thread.sleep(100);
				sChannel.finishConnect();
			} catch (InterruptedException e) {
				HtmlLogger.error(logTag, "InterruptedException: " + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				sChannel.close();
				throw e;
			}
		}
		if (sChannel.isConnected()) {
			registered = true;
			ConnectionHandler.getInstance().setInterestOps(this,
					SelectionKey.OP_READ);
		} else {
			ConnectionHandler.getInstance().setInterestOps(
					this,
					SelectionKey.OP_CONNECT);
		}
	};

	final void operationWrite() {
		// Switching is one-way: this connection becomes its own filter so accept sees each
		// incoming command, acks are requested every 5000 ms, and a second call only logs.
		if (!ccmdV2Active) {
			ccmdV2Active = true;
			this.setCommandFilter(this);
			ccmdV2AckTimer.scheduleRepeating(5000);
			((CCommandParser) parser).setCallback(null);
		} else {
			HtmlLogger.error(logTag,
					"switchToCCmdV2() called while CCmdV2 active");
		}
	}
	
	@Override
	protected final int writeMessage(OutgoingMessage msg) {
		int x = -1;
		SocketChannel queryChannel = (SocketChannel) channel;
		try {
			// May write only part of the buffer; returns the count written, or -1 after an IO
			// error.
			x = queryChannel.write(msg.buffer);
		} catch (IOException e) {
			HtmlLogger.error(logTag, "channelWrite(): write " + e.getMessage());
			x = -1;
		}
		return x;
	}
	
	@Override
	protected final int readBuffer(ByteBuffer buffer) 
	{
		SocketChannel queryChannel = (SocketChannel) channel;
		int x = -1;
		try {
			// Returns the bytes read, -1 at end of stream, or -1 after an IO error.
			x = queryChannel.read(buffer);
		} catch (IOException e) {
			HtmlLogger.error(logTag, "channelRead(): read " + e.getMessage());
			x = -1;
		}
		return x;
	}

	@Override
	protected void finishConnect() {
		SocketChannel queryChannel = (SocketChannel) channel;
		// Completes a connect signalled by the selector; a failure shuts the connection down with
		// Error.
		if (queryChannel.isConnectionPending()) {
			try {
				queryChannel.finishConnect();
				queryChannel.isConnected();
			} catch (IOException e) {
				HtmlLogger.error(logTag, "operationConnect(): finishConnect "
						+ e.getMessage());
				shutdown(ConnectionState.Error);
				return;
			}
		}

		if (queryChannel.isConnected()) {
			// Once connected, the pending connect timeout is cancelled so it cannot shut down a
			// live connection.
			connectTimeoutTask.cancel();
			registered = true;

			try {
				queryChannel.socket().setTcpNoDelay(true);
			} catch (SocketException e) {
				HtmlLogger.error(logTag,
						"operationConnect(): setTcpNoDelay(true) "
								+ e.getMessage());
			}
		}
	}

	@Override
	public final void sendPacket(EncryptionInfo pkt) {
		sendCommand(pkt.toCommand());
	}

	/*
	 * /sending and sendQueue handling
	 */

	/**
	 * Move the queued data to the given connection; the plain send queue is
	 * cleared afterwards.
	 * 
	 * @param target
	 *            Target connection.
	 */
	public void moveQueuedTo(TcpConnection target) {
		// In CCmdV2 mode every recorded command is queued on the target and the command queue is
		// kept; otherwise the raw send queue is moved, emptied, and write interest updated.
		if (ccmdV2Active) {
			for (Command cmd : commandQueue.getCommands()) {
				target.enqueueWrite(null, cmd.getBuffer());
			}
		} else {
			for (OutgoingMessage msg : sendQueue) {
				target.enqueueWrite(msg.address, msg.buffer);
			}
			sendQueue.clear();
			updateInterest(true);
		}
	}

	@Override
	protected final void onInvalidKey() {
		HtmlLogger.info(logTag, "operationsReady(): invalid");
		closeImmediately(false);
	}

	@Override
	public final void sendCommand(Command cmd) {
		synchronized (sendLock) {
			if (ccmdV2Active) 
			{
				commandQueue.add(cmd);
			}
			enqueueWrite(null, cmd.getBuffer());
		}
		// On a read-only socket the command is still queued; only an error is logged.
		if (getConnectionState() == ConnectionState.ReadOnly)
			HtmlLogger.error(logTag,
					"attempting to send on read only socket");
	}

	/**
	 * Immediately close this connection, breaking off a currently running send
	 * operation on the stream.
	 * 
	 * @param graceful
	 *            If true, try to send all remaining data before closing,
	 *            otherwise do not wait for send buffer to flush
	 */
	@Override
	public void closeImmediately(boolean graceful) {
		((CCommandParser) parser).setCallback(null);
		// The ack-request timer is cancelled first so no further ack requests are sent.
		ccmdV2AckTimer.cancel();

		Socket s = ((SocketChannel) channel).socket();
		if (!s.isClosed()) {
			boolean connected = s.isConnected();
			// A graceful close only shuts down output and returns, leaving the socket open for
			// remaining reads; if that fails it falls back to a full close.
			if (graceful && connected) {
				try {
					s.shutdownOutput();
					return;
				} catch (IOException e) {
					HtmlLogger.warning(logTag,
							"closeImmediately(): shutdownOutput "
									+ e.getMessage());
					// so try to close directly
				}
			}
			try {
				s.close();
			} catch (IOException e) {
				HtmlLogger.error(logTag, "closeImmediately(): close "
						+ e.getMessage());
			}
		}
	}

	@Override
	public final boolean accept(Command cmd) {
		// Every incoming command is accepted; an extended header's ack count releases commands
		// from the CommandQueue.
		if (cmd.getHeader() instanceof ExtendedHeader)
			commandQueue.acknowledge(((ExtendedHeader) cmd.getHeader()).ackCount);
		return true;
	}

}
