/*
 * Reads the router's reconnect answer from a received command and can write it back as the same
 * one-int payload.
 */
package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_RECONNECT_TO_SESSION_ANSWER. Payload: i32 result.
 */
public class ReconnectToSessionAnswer extends EncryptionInfo
{
	public final ReconnectResult result;

	public ReconnectToSessionAnswer(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_RECONNECT_TO_SESSION_ANSWER);
		Reader in = read(cmd, CommandType.CMD_RECONNECT_TO_SESSION_ANSWER);
		// Any int but 1 becomes Result_Failed, so a received 2 is written back by writePayload as
		// 0.
		result = ReconnectResult.fromValue(in.getInt());
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(result.getValue());
	}
}
