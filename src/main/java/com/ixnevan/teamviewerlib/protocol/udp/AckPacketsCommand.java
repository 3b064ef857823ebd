package com.ixnevan.teamviewerlib.protocol.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * Received CMD_UDP_ACKPACKETS: the peer has every packet up to fromId and has sent packets up to
 * toId. Payload: i32 acked id, i32 last sent id.
 */
public class AckPacketsCommand extends EncryptionInfo
{
	public final PacketId fromId;
	public final PacketId toId;

	public AckPacketsCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDP_ACKPACKETS);
		Reader in = read(cmd, CommandType.CMD_UDP_ACKPACKETS);
		fromId = new PacketId(in.getInt());
		toId = new PacketId(in.getInt());
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(fromId.getValue()).putInt(toId.getValue());
	}
}
