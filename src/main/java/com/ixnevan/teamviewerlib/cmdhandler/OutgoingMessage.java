package com.ixnevan.teamviewerlib.cmdhandler;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * A buffer waiting in a connection's send queue, with its target address (UDP) or null (TCP).
 */
public class OutgoingMessage
{
	public final InetSocketAddress address;
	public final ByteBuffer buffer;

	public OutgoingMessage(InetSocketAddress address, ByteBuffer buffer)
	{
		this.address = address;
		this.buffer = buffer;
	}
}
