/*
 * Holds five i32 session settings and always writes all five of them, twenty payload bytes in all.
 */
package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_SESSIONMODE. Payload: i32 mode (quality), i32 frame rate, i32 priority, i32 flags,
 * i32 reserved.
 */
public class SessionMode extends EncryptionInfo
{
	public int mode;
	public int frameRate;
	public int priority;
	public int flags;
	public int reserved;

	public SessionMode(int mode, int frameRate, int priority, int flags, int reserved)
	{
		super(CommandType.CMD_SESSIONMODE);
		this.mode = mode;
		this.frameRate = frameRate;
		this.priority = priority;
		this.flags = flags;
		this.reserved = reserved;
	}

	public SessionMode(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_SESSIONMODE);
		Reader in = read(cmd, CommandType.CMD_SESSIONMODE);
		mode = in.getInt();
		// Only mode is required. The other four fields are read only when at least sixteen bytes
		// follow it. A four-byte payload leaves them at 0, and so does one with, say, twelve bytes
		// after mode, whose extra bytes stay unread.
		if(in.remaining() >= 16)
		{
			frameRate = in.getInt();
			priority = in.getInt();
			flags = in.getInt();
			reserved = in.getInt();
		}
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(mode).putInt(frameRate).putInt(priority).putInt(flags).putInt(reserved);
	}
}
