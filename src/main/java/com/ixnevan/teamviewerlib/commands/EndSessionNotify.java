package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_ENDSESSION_NOTIFY: tells the peer over UDP that the session ends; no payload.
 */
public class EndSessionNotify extends EncryptionInfo
{
	public EndSessionNotify()
	{
		super(CommandType.CMD_ENDSESSION_NOTIFY);
	}
}
