package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_HELLO: first command on a new router connection; no payload.
 */
public class HelloCommand extends EncryptionInfo
{
	public HelloCommand()
	{
		super(CommandType.CMD_HELLO);
	}
}
