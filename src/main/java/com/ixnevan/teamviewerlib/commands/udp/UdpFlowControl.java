package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpFlowType;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.util.ArrayList;

/**
 * CMD_UDPFLOWCONTROL: a step of the UDP upgrade, with the endpoints the peer needs for hole
 * punching. Payload: u8 flow type, string external ip, u8 port count, u16 ports, string internal
 * ips (comma separated), u16 internal port, i32 flags. Handshake types carry the fields of
 * VersionHandshake instead.
 */
public class UdpFlowControl extends EncryptionInfo
{
	public UdpFlowType type;
	public String externalIp = "";
	public ArrayList<Short> ports = new ArrayList<>();
	public String internalIps = "";
	public short internalPort;
	public int flags;

	public UdpFlowControl(UdpFlowType type)
	{
		super(CommandType.CMD_UDPFLOWCONTROL);
		this.type = type;
	}

	public UdpFlowControl(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDPFLOWCONTROL);
		Reader in = read(cmd, CommandType.CMD_UDPFLOWCONTROL);
		type = UdpFlowType.fromValue(in.getByte());
		if(type.isHandshake())
			return;
		externalIp = in.getString();
		int n = in.getByte() & 0xFF;
		for(int i = 0; i < n; i++)
			ports.add(in.getShort());
		internalIps = in.getString();
		internalPort = in.getShort();
		flags = in.getInt();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putByte(type.getValue()).putString(externalIp);
		ArrayList<Short> p = ports != null ? ports : new ArrayList<Short>();
		out.putByte(p.size());
		for(Short port : p)
			out.putShort(port);
		out.putString(internalIps).putShort(internalPort).putInt(flags);
	}
}
