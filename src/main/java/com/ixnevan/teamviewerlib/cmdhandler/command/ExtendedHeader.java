package com.ixnevan.teamviewerlib.cmdhandler.command;

import java.nio.ByteBuffer;

/**
 * The four ints of an extended (CCmdV2) frame: the sender's count of commands sent, its count of
 * commands received (the acknowledgement), and two reserved values.
 */
public final class ExtendedHeader implements CommandHeader
{
	public static final ExtendedHeader EMPTY = new ExtendedHeader(0, 0, 0, 0);

	public final int sentCount;
	public final int ackCount;
	public final int reserved1;
	public final int reserved2;

	public ExtendedHeader(int sentCount, int ackCount, int reserved1, int reserved2)
	{
		this.sentCount = sentCount;
		this.ackCount = ackCount;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
	}

	/**
	 * Writes the four ints in the buffer's byte order.
	 */
	public void write(ByteBuffer buffer)
	{
		buffer.putInt(sentCount);
		buffer.putInt(ackCount);
		buffer.putInt(reserved1);
		buffer.putInt(reserved2);
	}
}
