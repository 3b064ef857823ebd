/*
 * Wraps partner-list bytes unchanged, with no length prefix. The encrypted flag only picks
 * CMD_BUDDY or CMD_BUDDY_ENCRYPTED as the command type.
 */
package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_BUDDY / CMD_BUDDY_ENCRYPTED: a partner-list message; the payload is the message bytes.
 */
public class RawMessage extends EncryptionInfo
{
	public final byte[] data;
	public final boolean encrypted;

	public RawMessage(byte[] data, boolean encrypted)
	{
		super(encrypted ? CommandType.CMD_BUDDY_ENCRYPTED : CommandType.CMD_BUDDY);
		this.data = data;
		this.encrypted = encrypted;
	}

	public RawMessage(Command cmd) throws CommandParseException
	{
		super(cmd.getType());
		// read is called only to check the type. Its Reader is not used, because the whole payload
		// is kept as the message.
		read(cmd, CommandType.CMD_BUDDY, CommandType.CMD_BUDDY_ENCRYPTED);
		data = cmd.getData();
		encrypted = cmd.getType() == CommandType.CMD_BUDDY_ENCRYPTED;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putRaw(data);
	}
}
