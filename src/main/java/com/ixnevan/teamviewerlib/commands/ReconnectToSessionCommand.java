package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * CMD_RECONNECT_TO_SESSION: first command on a new router connection that resumes a session; no
 * payload.
 */
public class ReconnectToSessionCommand extends Command
{
	public ReconnectToSessionCommand()
	{
		super(CommandType.CMD_RECONNECT_TO_SESSION);
	}
}
