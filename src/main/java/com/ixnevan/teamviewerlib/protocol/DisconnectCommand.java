/*
 * Carries a DisconnectReason as one little-endian i32, and the no-argument constructor sends
 * Reason_UserDisconnect. A received CMD_DISCONNECT_SWITCHEDTOUDP is parsed too, but the object
 * keeps type CMD_DISCONNECT.
 */
package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_DISCONNECT with a reason. Payload: i32 reason.
 */
public class DisconnectCommand extends EncryptionInfo
{
	public DisconnectReason reason;

	public DisconnectCommand()
	{
		this(DisconnectReason.Reason_UserDisconnect);
	}

	public DisconnectCommand(DisconnectReason reason)
	{
		super(CommandType.CMD_DISCONNECT);
		this.reason = reason;
	}

	public DisconnectCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DISCONNECT);
		Reader in = read(cmd, CommandType.CMD_DISCONNECT, CommandType.CMD_DISCONNECT_SWITCHEDTOUDP);
		// A payload shorter than four bytes yields Reason_Unknown instead of a parse error. An
		// unlisted number also becomes Reason_Unknown through fromValue.
		reason = in.remaining() >= 4 ? DisconnectReason.fromValue(in.getInt()) : DisconnectReason.Reason_Unknown;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(reason.getValue());
	}
}
