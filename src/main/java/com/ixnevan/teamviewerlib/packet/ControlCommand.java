/*
 * Carries a meeting control message as raw bytes in a CMD_MEETING_CONTROL packet; building from a
 * Command keeps its whole data, and writing puts it back unchanged.
 */
package com.ixnevan.teamviewerlib.packet;

import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_MEETING_CONTROL: meeting control messages, numbered by the packet-loss control on UDP.
 * The payload is the message data.
 */
public class ControlCommand extends EncryptionInfo
{
	public final byte[] data;

	public ControlCommand(byte[] data)
	{
		super(CommandType.CMD_MEETING_CONTROL);
		// A null message becomes an empty array, so writePayload never meets null.
		this.data = data != null ? data : new byte[0];
	}

	public ControlCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_MEETING_CONTROL);
		read(cmd, CommandType.CMD_MEETING_CONTROL);
		data = cmd.getData();
	}

	/**
	 * Swaps in a DataHeader for this packet type, which AuthCommand does not do.
	 */
	@Override
	protected CommandHeader createHeader()
	{
		return new DataHeader();
	}
	@Override
	protected void writePayload(Writer out)
	{
		out.putRaw(data);
	}
}
