package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * CMD_INITIALIZE_CLIENT: names the session to resume. Payload: i32 session id, i32 connection id.
 */
public class InitializeClientCommand extends Command
{
	public InitializeClientCommand(int sessionId, int connectionId)
	{
		super(CommandType.CMD_INITIALIZE_CLIENT, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(sessionId).putInt(connectionId).array());
	}
}
