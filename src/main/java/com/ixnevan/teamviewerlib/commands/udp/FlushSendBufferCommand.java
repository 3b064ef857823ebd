package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_UDP_FLUSH_SENDBUFFER: commands the peer sent over UDP that may not have arrived, re-sent
 * over the router. Payload: i32 count, then count i32 packet ids, then the count commands as TCP
 * frames.
 */
public class FlushSendBufferCommand extends EncryptionInfo
{
	public int count;
	public byte[] data;

	public FlushSendBufferCommand(int count, byte[] data)
	{
		super(CommandType.CMD_UDP_FLUSH_SENDBUFFER);
		this.count = count;
		this.data = data;
	}

	public FlushSendBufferCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDP_FLUSH_SENDBUFFER);
		Reader in = read(cmd, CommandType.CMD_UDP_FLUSH_SENDBUFFER);
		count = in.getInt();
		if(count < 0)
			throw new CommandParseException("invalid count " + count);
		data = in.getRest();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(count).putRaw(data);
	}
}
