package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_CCMDV2_ACKREQUEST: asks the peer to acknowledge the commands received so far; no payload.
 */
public class AckRequestPacket extends EncryptionInfo
{
	public AckRequestPacket()
	{
		super(CommandType.CMD_CCMDV2_ACKREQUEST);
	}
}
