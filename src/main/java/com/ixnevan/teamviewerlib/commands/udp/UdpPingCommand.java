/*
 * A received ping, parsed entirely by UdpPing's command constructor; it adds no fields or
 * behaviour of its own.
 */
package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;

/**
 * A received CMD_UDPPING.
 */
public class UdpPingCommand extends UdpPing
{
	public UdpPingCommand(Command cmd) throws CommandParseException
	{
		super(cmd);
	}
}
