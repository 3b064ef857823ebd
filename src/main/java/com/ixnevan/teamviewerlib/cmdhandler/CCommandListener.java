package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * Receives the commands of a connection. A null command tells that the connection ended; state
 * then says how.
 */
public interface CCommandListener
{
	void onCommand(ConnectionState state, Command cmd, ChannelConnection source);
}
