package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_KEEPALIVEBEEP: keeps an idle connection open; no payload.
 */
public class BeepCommand extends EncryptionInfo
{
	public BeepCommand()
	{
		super(CommandType.CMD_KEEPALIVEBEEP);
	}
}
