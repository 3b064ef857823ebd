package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

/**
 * A connection that carries transport commands; the connection handler's selector drives it.
 */
public interface ChannelConnection
{
	void sendCommand(Command cmd);

	void sendPacket(EncryptionInfo pkt);

	/**
	 * Sends a typed command; the same as sendPacket.
	 */
	default void sendCommand(EncryptionInfo pkt)
	{
		sendPacket(pkt);
	}

	/**
	 * @return the next queued command, or null after the timeout or on shutdown
	 */
	Command receiveWait(long timeoutMillis);

	/**
	 * Hands a received command to the listener.
	 */
	void dispatchCommand(Command cmd);

	void setListener(CCommandListener listener);

	void close(ShutdownMode mode);

	void closeImmediately(boolean graceful);

	void operationsReady(SelectionKey key);

	SelectableChannel getChannel();

	ConnectionState getState();

	default ConnectionState getConnectionState()
	{
		return getState();
	}

	/**
	 * Hands a command that arrived through this connection to its listener.
	 */
	default void dispatch(Command cmd)
	{
		dispatchCommand(cmd);
	}

	/**
	 * Sends a command built by this layer.
	 */
	default void dispatch(EncryptionInfo pkt)
	{
		sendPacket(pkt);
	}

	/**
	 * Sends an already numbered command again.
	 */
	default void resend(Command cmd)
	{
		sendCommand(cmd);
	}
}
