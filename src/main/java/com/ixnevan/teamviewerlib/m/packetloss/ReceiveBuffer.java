package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * Orders received data commands by packet id before they are delivered.
 */
public interface ReceiveBuffer
{
	/**
	 * @return true if the command may be delivered now; otherwise it is kept
	 */
	boolean insertOrDeliver(Command command, boolean immediateDeliver);

	boolean canDeliverData();

	Command deliverNextPacket();
}
