package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * Queued on shutdown to wake a caller blocked in receiveWait.
 */
class InterruptCommand extends Command
{
	InterruptCommand()
	{
		super(CommandType.UnkwownCommandType);
	}
}
