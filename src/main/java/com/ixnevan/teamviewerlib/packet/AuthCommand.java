/*
 * Wraps an authentication-channel message as a CMD_MEETING_AUTHENTICATION packet whose payload is
 * the raw message bytes, with no length or header fields of its own.
 */
package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_MEETING_AUTHENTICATION: meeting authentication messages. The payload is the message data.
 */
public class AuthCommand extends EncryptionInfo
{
	public final byte[] data;

	public AuthCommand(byte[] data)
	{
		super(CommandType.CMD_MEETING_AUTHENTICATION);
		this.data = data != null ? data : new byte[0];
	}

	public AuthCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_MEETING_AUTHENTICATION);
		read(cmd, CommandType.CMD_MEETING_AUTHENTICATION);
		// The Reader returned by read goes unused; data is the whole command data.
		data = cmd.getData();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putRaw(data);
	}
}
