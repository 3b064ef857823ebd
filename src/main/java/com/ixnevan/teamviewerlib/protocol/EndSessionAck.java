package com.ixnevan.teamviewerlib.protocol;

/**
 * Answer to CMD_ENDSESSION: a CMD_ENDSESSION without payload.
 */
public class EndSessionAck extends EncryptionInfo
{
	public EndSessionAck()
	{
		super(CommandType.CMD_ENDSESSION);
	}
}
