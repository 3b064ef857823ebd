package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_DATA3_ACKPACKET: id is the sender's last sent packet, ackId its last received one.
 * Payload: i32 id, i32 ack id.
 */
public class AckPacket extends EncryptionInfo
{
	public final int id;
	public final int ackId;

	public AckPacket(int id, int ackId)
	{
		super(CommandType.CMD_DATA3_ACKPACKET);
		this.id = id;
		this.ackId = ackId;
	}

	public AckPacket(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DATA3_ACKPACKET);
		Reader in = read(cmd, CommandType.CMD_DATA3_ACKPACKET);
		id = in.getInt();
		ackId = in.getInt();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(id).putInt(ackId);
	}
}
