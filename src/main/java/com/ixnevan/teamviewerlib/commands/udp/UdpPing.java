package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.util.ArrayList;

/**
 * CMD_UDPPING: a probe to a ping host or the peer. The answer tells the sender how it is seen
 * (clientIp, ports). Payload: u8 type, i32 client id, i32 channel id, i32 flags, string client
 * ip, u8 port count, u16 ports, u16 size, then zero padding up to paddedSize bytes.
 */
public class UdpPing extends EncryptionInfo
{
	public UdpPingType type;
	public int clientId;
	public int channelId;
	public int flags;
	public String clientIp = "";
	public ArrayList<Short> ports = new ArrayList<>();
	public short size;
	public int paddedSize;

	public UdpPing(UdpPingType type, int channelId)
	{
		super(CommandType.CMD_UDPPING);
		this.type = type;
		this.channelId = channelId;
	}

	public UdpPing(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDPPING);
		Reader in = read(cmd, CommandType.CMD_UDPPING);
		type = UdpPingType.fromValue(in.getByte());
		clientId = in.getInt();
		channelId = in.getInt();
		flags = in.getInt();
		clientIp = in.getString();
		int n = in.getByte() & 0xFF;
		for(int i = 0; i < n; i++)
			ports.add(in.getShort());
		size = in.getShort();
		paddedSize = cmd.getDataLength();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putByte(type.getValue()).putInt(clientId).putInt(channelId).putInt(flags).putString(clientIp);
		out.putByte(ports.size());
		for(Short p : ports)
			out.putShort(p);
		out.putShort(size);
	}

	/**
	 * Pads the payload to paddedSize bytes, so that MTU tests have the size they test.
	 */
	@Override
	public Command toCommand()
	{
		byte[] payload = encodePayload();
		if(paddedSize > payload.length)
			payload = java.util.Arrays.copyOf(payload, paddedSize);
		return new Command(getType(), createHeader(), payload);
	}
}
