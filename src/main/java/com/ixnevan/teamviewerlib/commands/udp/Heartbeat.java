package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_UDP_HEARTBEAT: keeps the UDP path alive; no payload.
 */
public class Heartbeat extends EncryptionInfo
{
	public Heartbeat()
	{
		super(CommandType.CMD_UDP_HEARTBEAT);
	}
}
