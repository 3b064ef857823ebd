package com.ixnevan.teamviewerlib.m.command;

import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.EmptyHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.ExtendedHeader;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One transport command ("CCommand"): a type, a header and the payload bytes. getBuffer frames it
 * for TCP in the short form (magic 0x2417, u8 type, u16 length) or, with an ExtendedHeader or a
 * payload too large for the short form, in the extended form (magic 0x3011, u16 type, i32 length,
 * 4 header ints). All numbers are little-endian.
 */
public class Command
{
	public static final short MAGIC_SHORT = 0x2417;
	public static final short MAGIC_EXTENDED = 0x3011;

	protected final CommandType type;
	protected CommandHeader header;
	protected byte[] data;

	public Command(CommandType type)
	{
		this(type, EmptyHeader.INSTANCE, new byte[0]);
	}

	public Command(CommandType type, byte[] data)
	{
		this(type, EmptyHeader.INSTANCE, data);
	}

	public Command(CommandType type, CommandHeader header, byte[] data)
	{
		this.type = type;
		this.header = header != null ? header : EmptyHeader.INSTANCE;
		this.data = data != null ? data : new byte[0];
	}

	public final CommandType getType()
	{
		return type;
	}

	public final CommandHeader getHeader()
	{
		return header;
	}

	public final void setHeader(CommandHeader header)
	{
		this.header = header;
	}

	public final byte[] getData()
	{
		return data;
	}

	public final int getDataLength()
	{
		return data.length;
	}

	/**
	 * @return the payload, little-endian, positioned at 0
	 */
	public final ByteBuffer getDataBuffer()
	{
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * @return the whole TCP frame, ready to write
	 */
	public ByteBuffer getBuffer()
	{
		ByteBuffer buffer;
		int value = type.getValue();
		if(header instanceof ExtendedHeader || value > 0xFF || data.length > 0xFFFF)
		{
			ExtendedHeader ext = (header instanceof ExtendedHeader) ? (ExtendedHeader)header : ExtendedHeader.EMPTY;
			buffer = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
			buffer.putShort(MAGIC_EXTENDED);
			buffer.putShort((short)value);
			buffer.putInt(data.length);
			ext.write(buffer);
		}
		else
		{
			buffer = ByteBuffer.allocate(5 + data.length).order(ByteOrder.LITTLE_ENDIAN);
			buffer.putShort(MAGIC_SHORT);
			buffer.put((byte)value);
			buffer.putShort((short)data.length);
		}
		buffer.put(data);
		buffer.flip();
		return buffer;
	}

	@Override
	public String toString()
	{
		return "Command[" + type + ", " + data.length + " bytes]";
	}
}
