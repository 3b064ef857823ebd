package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * Picks the receive buffer for a command: meeting control commands must all arrive in order,
 * stream data may skip packets that are lost for good.
 */
public class ReceiveBufferSelector
{
	private final ReceiveBuffer controlBuffer = new ReceiveCache();
	private final ReceiveBuffer streamBuffer = new ReceiveCacheTolerateLoss();

	public ReceiveBuffer getBuffer(Command command)
	{
		return command.getType() == CommandType.CMD_MEETING_CONTROL ? controlBuffer : streamBuffer;
	}

	/**
	 * @return a buffer holding a command ready for delivery, or null
	 */
	public ReceiveBuffer getReadyBuffer()
	{
		if(controlBuffer.canDeliverData())
			return controlBuffer;
		if(streamBuffer.canDeliverData())
			return streamBuffer;
		return null;
	}
}
