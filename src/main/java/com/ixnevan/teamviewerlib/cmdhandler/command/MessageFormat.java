package com.ixnevan.teamviewerlib.cmdhandler.command;

import com.ixnevan.teamviewerlib.protocol.CommandType;

/**
 * How a UDP frame was wrapped; it gives the header of the command built from the frame.
 */
public interface MessageFormat
{
	CommandHeader createHeader(CommandType type);
}
