package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_ROUTER_KEEPALIVE: keeps the router connection of a session alive; no payload.
 */
public class KeepAlive extends EncryptionInfo
{
	public KeepAlive()
	{
		super(CommandType.CMD_ROUTER_KEEPALIVE);
	}
}
