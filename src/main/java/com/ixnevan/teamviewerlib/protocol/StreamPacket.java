package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;
import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_DATA_STREAM: one packet of a meeting stream. flags: 1 first, 2 last, 4 compressed,
 * 8 server ack. Payload: i16 extended flags, u8 flags, u8 end flags, i32 stream id, i32 sequence
 * number, then the data.
 */
public class StreamPacket extends EncryptionInfo
{
	public short extFlags;
	public byte flags;
	public byte endFlags;
	public int streamId;
	public int sequenceNumber;
	public byte[] payload;

	public StreamPacket(short extFlags, byte flags, int sequenceNumber, int streamId, byte[] payload)
	{
		super(CommandType.CMD_DATA_STREAM);
		this.extFlags = extFlags;
		this.flags = flags;
		this.sequenceNumber = sequenceNumber;
		this.streamId = streamId;
		this.payload = payload != null ? payload : new byte[0];
	}

	public StreamPacket(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DATA_STREAM);
		Reader in = read(cmd, CommandType.CMD_DATA_STREAM);
		extFlags = in.getShort();
		flags = in.getByte();
		endFlags = in.getByte();
		streamId = in.getInt();
		sequenceNumber = in.getInt();
		payload = in.getRest();
	}

	@Override
	protected CommandHeader createHeader()
	{
		return new DataHeader();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putShort(extFlags).putByte(flags).putByte(endFlags).putInt(streamId).putInt(sequenceNumber).putRaw(payload);
	}
}
