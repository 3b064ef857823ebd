package com.ixnevan.teamviewerlib.cmdhandler.command;

import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * A UDP frame with packet-loss numbering: packet id, ack id, the frame flags (8 = numbered data,
 * 4 = stream reset, 1 and 2 = first and last packet of an association), the outer command type
 * and the control id of a protected command.
 */
public final class ProtectedMessageFormat implements MessageFormat
{
	public final int packetId;
	public final int ackId;
	public final byte flags;
	public final CommandType outerType;
	public final int controlId;

	public ProtectedMessageFormat(int packetId, int ackId, byte flags, CommandType outerType, int controlId)
	{
		this.packetId = packetId;
		this.ackId = ackId;
		this.flags = flags;
		this.outerType = outerType;
		this.controlId = controlId;
	}

	@Override
	public CommandHeader createHeader(CommandType type)
	{
		return new DataHeader(this);
	}
}
