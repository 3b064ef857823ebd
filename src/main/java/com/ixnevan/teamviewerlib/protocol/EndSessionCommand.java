/*
 * Holds the end-session reason as a raw int written as one i32. Unlike EndSessionAck, it always
 * writes four payload bytes.
 */
package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_ENDSESSION received from the router. Payload: i32 reason (may be absent).
 */
public class EndSessionCommand extends EncryptionInfo
{
	public int reason;

	public EndSessionCommand(int reason)
	{
		super(CommandType.CMD_ENDSESSION);
		this.reason = reason;
	}

	public EndSessionCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_ENDSESSION);
		Reader in = read(cmd, CommandType.CMD_ENDSESSION);
		// An empty or shorter payload reads as reason 0 instead of throwing, so a reason of 0
		// cannot be told apart from a missing one.
		reason = in.remaining() >= 4 ? in.getInt() : 0;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(reason);
	}
}
