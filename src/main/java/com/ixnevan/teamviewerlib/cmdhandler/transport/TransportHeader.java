package com.ixnevan.teamviewerlib.cmdhandler.transport;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;

/**
 * The packet-loss part of an outgoing UDP frame, filled in by the packet-loss control: flags
 * (8 numbered data, 4 stream reset), packet id, ack id and the control id of meeting control
 * commands.
 */
public class TransportHeader
{
	public final Command command;
	public int flags = 0;
	public PacketId packetId = PacketId.NONE;
	public PacketId ackId = PacketId.NONE;
	public PacketId controlId = PacketId.NONE;

	public TransportHeader(Command command)
	{
		this.command = command;
	}
}
