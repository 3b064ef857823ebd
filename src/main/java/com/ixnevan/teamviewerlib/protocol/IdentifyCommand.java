/*
 * Sends or parses the sender id and the version as two little-endian i32 values, eight payload
 * bytes in all. The one-argument constructor sends id 0.
 */
package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_IDENTIFY: the sender's id and protocol version. Payload: i32 id, i32 version.
 */
public class IdentifyCommand extends EncryptionInfo
{
	public int id;
	public int version;

	public IdentifyCommand(int version)
	{
		this(0, version);
	}

	public IdentifyCommand(int id, int version)
	{
		super(CommandType.CMD_IDENTIFY);
		this.id = id;
		this.version = version;
	}

	public IdentifyCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_IDENTIFY);
		// Each getInt throws CommandParseException when fewer than four bytes remain, so a payload
		// under eight bytes fails to parse.
		Reader in = read(cmd, CommandType.CMD_IDENTIFY);
		id = in.getInt();
		version = in.getInt();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(id).putInt(version);
	}
}
