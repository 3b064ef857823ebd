/*
 * Reads and writes a resend request as four 32-bit integers, always a 16-byte payload, in the
 * order id, ackId, fromId, toId.
 */
package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_DATA3_RESENDPACKETS: asks for packets fromId..toId again. Payload: i32 last sent id,
 * i32 last received id, i32 from, i32 to.
 */
public class NackPacket extends EncryptionInfo
{
	public final int id;
	public final int ackId;
	public final int fromId;
	public final int toId;

	public NackPacket(int id, int ackId, int fromId, int toId)
	{
		super(CommandType.CMD_DATA3_RESENDPACKETS);
		this.id = id;
		this.ackId = ackId;
		this.fromId = fromId;
		this.toId = toId;
	}

	public NackPacket(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_DATA3_RESENDPACKETS);
		Reader in = read(cmd, CommandType.CMD_DATA3_RESENDPACKETS);
		// The reads follow writePayload's order; swapping any two would turn, for example, a
		// request for 5..9 into one for 9..5.
		id = in.getInt();
		ackId = in.getInt();
		fromId = in.getInt();
		toId = in.getInt();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(id).putInt(ackId).putInt(fromId).putInt(toId);
	}
}
