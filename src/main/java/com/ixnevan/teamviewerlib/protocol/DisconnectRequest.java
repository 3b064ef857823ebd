package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_DISCONNECT without a reason, for partners of older versions; no payload.
 */
public class DisconnectRequest extends EncryptionInfo
{
	public DisconnectRequest()
	{
		super(CommandType.CMD_DISCONNECT);
	}
}
