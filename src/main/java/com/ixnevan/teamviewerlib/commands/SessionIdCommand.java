package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_SESSIONID: the router's ids of the running session, kept for a reconnect. Payload: i32
 * session id, i32 connection id.
 */
public class SessionIdCommand extends EncryptionInfo
{
	public final int sessionId;
	public final int connectionId;

	public SessionIdCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_SESSIONID);
		Reader in = read(cmd, CommandType.CMD_SESSIONID);
		sessionId = in.getInt();
		connectionId = in.getInt();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(sessionId).putInt(connectionId);
	}
}
