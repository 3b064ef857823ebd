package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.packet.Packet;

/**
 * A place in the receive window: the packet id and the packet, or null while it is missing.
 */
class PacketSlot
{
	final int id;
	Packet packet;
	long lastRequestTime = 0;

	PacketSlot(int id, Packet packet)
	{
		this.id = id;
		this.packet = packet;
	}
}
