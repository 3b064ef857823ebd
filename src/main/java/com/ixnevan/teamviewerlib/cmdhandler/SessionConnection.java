package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.commands.EndSessionRequest;
import com.ixnevan.teamviewerlib.protocol.DisconnectCommand;
import com.ixnevan.teamviewerlib.protocol.DisconnectReason;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.io.IOException;

/**
 * The transport of one session (router TCP plus UDP), as the command handler uses it.
 */
public interface SessionConnection
{
	void connectToRouter(String routerUrl) throws IOException;

	void reset();

	void start(ProtocolVersion version);

	/**
	 * Sends over the active carrier.
	 */
	void send(EncryptionInfo info);

	void sendToRouter(EncryptionInfo info);

	void endSession(EndSessionRequest request);

	void disconnect();

	void setListener(CCommandListener listener);

	void setUdpAllowed(boolean udpAllowed);

	boolean isUdpReady();

	int getMaxPacketSize();

	TransportMode getCarrier();

	ConnectionState getConnectionStatus();

	/**
	 * Called by the session's timer.
	 */
	void onTick(long now);

	/**
	 * Tells the partner why the session ends.
	 */
	default void sendDisconnect(DisconnectReason reason)
	{
		send(new DisconnectCommand(reason));
	}
}
