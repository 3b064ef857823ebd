package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_REQUESTNOENCRYPTION: asks for a session without encryption; no payload.
 */
public class NoEncryptionInfo extends EncryptionInfo
{
	public NoEncryptionInfo()
	{
		super(CommandType.CMD_REQUESTNOENCRYPTION);
	}
}
