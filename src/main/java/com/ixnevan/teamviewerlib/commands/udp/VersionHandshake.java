package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpFlowType;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_UDPFLOWCONTROL of a handshake type: the sender's UDP protocol version, feature flags and
 * source verifier. Payload: u8 flow type, i32 flags, i32 version, u16 source verifier. Any flow
 * control command can be read as a handshake; getCommand gives the command for reading it as
 * UdpFlowControl.
 */
public class VersionHandshake extends EncryptionInfo
{
	public UdpFlowType type;
	public int flags;
	public int version;
	public short sourceVerifier;
	private final Command command;

	public VersionHandshake(UdpFlowType type)
	{
		super(CommandType.CMD_UDPFLOWCONTROL);
		this.type = type;
		this.command = null;
	}

	public VersionHandshake(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_UDPFLOWCONTROL);
		Reader in = read(cmd, CommandType.CMD_UDPFLOWCONTROL);
		command = cmd;
		type = UdpFlowType.fromValue(in.getByte());
		if(type.isHandshake())
		{
			flags = in.getInt();
			version = in.getInt();
			sourceVerifier = in.getShort();
		}
	}

	public final Command getCommand()
	{
		return command != null ? command : toCommand();
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putByte(type.getValue()).putInt(flags).putInt(version).putShort(sourceVerifier);
	}
}
