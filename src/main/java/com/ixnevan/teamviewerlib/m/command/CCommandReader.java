package com.ixnevan.teamviewerlib.m.command;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of the incremental command parsers. feed appends received bytes; the subclass reads them
 * with the little-endian read methods, after checking with hasBytes/isAvailable that enough are
 * buffered. Bytes of a frame that arrive in several reads are kept until the frame is complete.
 * A subclass overrides one of nextCommand and readPacket; each calls the other.
 */
public abstract class CCommandReader
{
	private ByteBuffer buffer = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);

	/**
	 * Appends the remaining bytes of data to the unread bytes.
	 */
	public final void feed(ByteBuffer data)
	{
		int add = data.remaining();
		if(add == 0)
			return;
		if(buffer.remaining() == 0)
		{
			byte[] copy = new byte[add];
			data.get(copy);
			buffer = ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN);
		}
		else
		{
			ByteBuffer joined = ByteBuffer.allocate(buffer.remaining() + add).order(ByteOrder.LITTLE_ENDIAN);
			joined.put(buffer);
			joined.put(data);
			joined.flip();
			buffer = joined;
		}
	}

	/**
	 * Replaces the unread bytes with the remaining bytes of data.
	 */
	public final void setBuffer(ByteBuffer data)
	{
		buffer = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);
		feed(data);
	}

	public final boolean hasBytes(int count)
	{
		return buffer.remaining() >= count;
	}

	public final boolean isAvailable(int count)
	{
		return hasBytes(count);
	}

	public final int available()
	{
		return buffer.remaining();
	}

	public final byte readByte()
	{
		return buffer.get();
	}

	public final int readShort()
	{
		return buffer.getShort();
	}

	public final int readInt()
	{
		return buffer.getInt();
	}

	public final byte[] readBytes(int count)
	{
		byte[] bytes = new byte[count];
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * @return the next complete command, or null while more bytes are needed
	 */
	public Command nextCommand()
	{
		return readPacket();
	}

	/**
	 * Same as nextCommand.
	 */
	public Command readPacket()
	{
		return nextCommand();
	}

	public final Command parseNext()
	{
		return nextCommand();
	}

	/**
	 * Drops the state of a half-read frame; the unread bytes stay.
	 */
	public abstract void reset();
}
