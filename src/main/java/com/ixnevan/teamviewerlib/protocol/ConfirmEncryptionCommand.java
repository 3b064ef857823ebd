package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_CONFIRMENCRYPTION: the peer's encryption request was accepted; no payload.
 */
public class ConfirmEncryptionCommand extends EncryptionInfo
{
	public ConfirmEncryptionCommand()
	{
		super(CommandType.CMD_CONFIRMENCRYPTION);
	}
}
