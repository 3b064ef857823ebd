/*
 * Parses the peer's resend request into two PacketId values taken from two little-endian i32
 * fields. writePayload writes them back in the same from-then-to order.
 */
package com.ixnevan.teamviewerlib.protocol.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * Received CMD_UDP_RESENDPACKETS: the peer misses the packets fromId..toId. Payload: i32 from,
 * i32 to.
 */
public class ResendPacketsCommand extends EncryptionInfo
{
	public final PacketId fromId;
	public final PacketId toId;

	public ResendPacketsCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDP_RESENDPACKETS);
		// read rejects any type but CMD_UDP_RESENDPACKETS. Fewer than eight payload bytes throw
		// CommandParseException, and any bytes after the second field are ignored.
		Reader in = read(cmd, CommandType.CMD_UDP_RESENDPACKETS);
		fromId = new PacketId(in.getInt());
		toId = new PacketId(in.getInt());
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(fromId.getValue()).putInt(toId.getValue());
	}
}
