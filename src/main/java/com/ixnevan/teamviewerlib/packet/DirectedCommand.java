/*
 * Parses and writes CMD_DATA_DIRECTED packets field by field, in the same order both ways, so the
 * fixed part is always 8 bytes before the data.
 */
package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_DATA_DIRECTED: data for one participant (destination -1: the partner). flags 8 means
 * zlib-deflated data. Payload: i16 extended flags, u8 flags, u8 data type, i32 destination, data.
 */
public class DirectedCommand extends EncryptionInfo
{
	public final short extFlags;
	public final byte flags;
	public final byte dataType;
	public final int destination;
	public final byte[] data;

	public DirectedCommand(short extFlags, byte flags, byte dataType, int destination, byte[] data)
	{
		super(CommandType.CMD_DATA_DIRECTED);
		this.extFlags = extFlags;
		this.flags = flags;
		this.dataType = dataType;
		this.destination = destination;
		// Null data is stored as an empty array.
		this.data = data != null ? data : new byte[0];
	}

	public DirectedCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DATA_DIRECTED);
		Reader in = read(cmd, CommandType.CMD_DATA_DIRECTED);
		extFlags = in.getShort();
		flags = in.getByte();
		dataType = in.getByte();
		destination = in.getInt();
		// getRest takes every remaining byte, so data has no length prefix and must stay last; a
		// 20-byte payload leaves 12 bytes of data.
		data = in.getRest();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putShort(extFlags).putByte(flags).putByte(dataType).putInt(destination).putRaw(data);
	}
}
