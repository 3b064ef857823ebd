package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_DATA4: one numbered packet of the session data. ackId acknowledges the peer's packets up to
 * that id. Payload: i32 id, i32 ack id, u8 encryption mode (0 plain), u8 channel flags (8 means
 * zlib-deflated data), then the data.
 */
public class Packet extends EncryptionInfo
{
	public final int id;
	public final int ackId;
	public final byte[] data;
	private final int encryptionMode;
	private final int channel;

	public Packet(int id, int ackId, byte[] data, boolean encrypted)
	{
		super(CommandType.CMD_DATA4);
		this.id = id;
		this.ackId = ackId;
		this.data = data != null ? data : new byte[0];
		this.encryptionMode = encrypted ? 1 : 0;
		this.channel = 0;
	}

	public Packet(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DATA4);
		Reader in = read(cmd, CommandType.CMD_DATA4);
		id = in.getInt();
		ackId = in.getInt();
		encryptionMode = in.getByte() & 0xFF;
		channel = in.getByte() & 0xFF;
		data = in.getRest();
	}

	public final byte[] getPayload()
	{
		return data;
	}

	public final int getEncryptionMode()
	{
		return encryptionMode;
	}

	public final byte getChannel()
	{
		return (byte)channel;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(id).putInt(ackId).putByte(encryptionMode).putByte(channel).putRaw(data);
	}
}
