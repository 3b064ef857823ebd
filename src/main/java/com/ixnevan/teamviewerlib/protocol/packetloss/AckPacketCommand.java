package com.ixnevan.teamviewerlib.protocol.packetloss;

import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_UDP_ACKPACKETS: every packet up to ackId arrived; lastSentId is the last packet sent.
 * Payload: i32 ack id, i32 last sent id.
 */
public class AckPacketCommand extends EncryptionInfo
{
	public final PacketId ackId;
	public final PacketId lastSentId;

	public AckPacketCommand(PacketId ackId, PacketId lastSentId)
	{
		super(CommandType.CMD_UDP_ACKPACKETS);
		this.ackId = ackId;
		this.lastSentId = lastSentId;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(ackId.getValue()).putInt(lastSentId.getValue());
	}
}
