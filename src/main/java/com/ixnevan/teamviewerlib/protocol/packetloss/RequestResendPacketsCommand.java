package com.ixnevan.teamviewerlib.protocol.packetloss;

import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_UDP_RESENDPACKETS: asks the peer to send packets from..to again. Payload: i32 from, i32 to.
 */
public class RequestResendPacketsCommand extends EncryptionInfo
{
	public final PacketId from;
	public final PacketId to;

	public RequestResendPacketsCommand(PacketId from, PacketId to)
	{
		super(CommandType.CMD_UDP_RESENDPACKETS);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(from.getValue()).putInt(to.getValue());
	}
}
