package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.ProtectedMessageFormat;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;

/**
 * The packet-loss numbering of a received UDP data command, read from the frame it arrived in.
 * flags: 8 numbered data, 4 stream reset, 1 and 2 first and last packet of an association.
 */
public class PacketLossHeader
{
	public final PacketId packetId;
	public final PacketId ackId;
	public final int flags;
	public final boolean streamReset;
	public final int controlId;

	public PacketLossHeader(Command command) throws CommandParseException
	{
		CommandHeader header = command.getHeader();
		if(!(header instanceof DataHeader) || ((DataHeader)header).getFormat() == null)
			throw new CommandParseException("no packet loss header");
		ProtectedMessageFormat format = ((DataHeader)header).getFormat();
		packetId = new PacketId(format.packetId);
		ackId = new PacketId(format.ackId);
		flags = format.flags & 0xFF;
		streamReset = (flags & 4) != 0;
		controlId = format.controlId;
	}
}
