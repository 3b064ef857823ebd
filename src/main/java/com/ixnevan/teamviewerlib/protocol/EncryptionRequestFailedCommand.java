package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_ENCRYPTIONREQUESTFAILED: the peer's encryption request could not be accepted; no payload.
 */
public class EncryptionRequestFailedCommand extends EncryptionInfo
{
	public EncryptionRequestFailedCommand()
	{
		super(CommandType.CMD_ENCRYPTIONREQUESTFAILED);
	}
}
