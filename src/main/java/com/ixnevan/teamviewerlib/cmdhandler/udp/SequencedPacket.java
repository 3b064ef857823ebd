package com.ixnevan.teamviewerlib.cmdhandler.udp;

import com.ixnevan.teamviewerlib.cmdhandler.transport.TransportHeader;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * UDP frame with packet-loss numbering, as ProtectedUdpCommandParser reads it (little-endian):
 * i32 packet id, i32 ack id, u16 source verifier, u8 flags, u16 0x2417, u8 type, u16 length,
 * payload. A command with a control id goes inside a CMD_UDP_PROTECTED_CCOMMAND: after the
 * outer header come i32 control id, u16 0x2417, u8 inner type, u16 inner length.
 */
public class SequencedPacket extends TransportHeader
{
	private final short sourceVerifier;

	public SequencedPacket(EncryptionInfo info, short sourceVerifier)
	{
		this(info.toCommand(), sourceVerifier);
	}

	public SequencedPacket(Command command, short sourceVerifier)
	{
		super(command);
		this.sourceVerifier = sourceVerifier;
	}

	public ByteBuffer toBuffer()
	{
		byte[] data = command.getData();
		boolean protectedCmd = controlId != PacketId.NONE;
		ByteBuffer b = ByteBuffer.allocate(16 + (protectedCmd ? 9 : 0) + data.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(packetId.getValue());
		b.putInt(ackId.getValue());
		b.putShort(sourceVerifier);
		b.put((byte)flags);
		b.putShort((short)0x2417);
		if(protectedCmd)
		{
			b.put((byte)CommandType.CMD_UDP_PROTECTED_CCOMMAND.getValue());
			b.putShort((short)(9 + data.length));
			b.putInt(controlId.getValue());
			b.putShort((short)0x2417);
		}
		b.put((byte)command.getType().getValue());
		b.putShort((short)data.length);
		b.put(data);
		b.flip();
		return b;
	}
}
