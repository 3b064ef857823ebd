package com.ixnevan.teamviewerlib.cmdhandler.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * UDP frame without packet-loss numbering, as UdpCommandParser reads it (little-endian):
 * u16 source verifier, u8 flags (0), u16 0x2417, u8 type, u16 length, payload.
 */
public class PlainPacket
{
	private final Command command;
	private final short sourceVerifier;

	public PlainPacket(EncryptionInfo info, short sourceVerifier)
	{
		this(info.toCommand(), sourceVerifier);
	}

	public PlainPacket(Command command, short sourceVerifier)
	{
		this.command = command;
		this.sourceVerifier = sourceVerifier;
	}

	public ByteBuffer toBuffer()
	{
		byte[] data = command.getData();
		ByteBuffer b = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(sourceVerifier);
		b.put((byte)0);
		b.putShort((short)0x2417);
		b.put((byte)command.getType().getValue());
		b.putShort((short)data.length);
		b.put(data);
		b.flip();
		return b;
	}
}
