package com.ixnevan.teamviewerlib.cmdhandler.command;

import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.protocol.PacketLossHeader;

/**
 * Packet-loss numbering of a UDP command. An outgoing command gets its packet id when it is first
 * sent; a received one carries the format it arrived in, and lossHeader once it has been read.
 */
public class DataHeader implements CommandHeader
{
	private PacketId packetId = PacketId.NONE;
	private PacketId ackId = PacketId.NONE;
	private boolean streamReset;
	private final ProtectedMessageFormat format;
	public PacketLossHeader lossHeader;

	public DataHeader()
	{
		this(false);
	}

	public DataHeader(boolean streamReset)
	{
		this.streamReset = streamReset;
		this.format = null;
	}

	public DataHeader(ProtectedMessageFormat format)
	{
		this.format = format;
		this.packetId = new PacketId(format.packetId);
		this.ackId = new PacketId(format.ackId);
		this.streamReset = (format.flags & 4) != 0;
	}

	public final ProtectedMessageFormat getFormat()
	{
		return format;
	}

	/**
	 * @return true for a received command whose frame carried packet-loss numbering
	 */
	public final boolean hasPacketLossHeader()
	{
		return format != null && (format.flags & 8) != 0;
	}

	public final PacketId getPacketId()
	{
		return packetId;
	}

	public final void setPacketId(PacketId packetId)
	{
		this.packetId = packetId;
	}

	public final PacketId getAckId()
	{
		return ackId;
	}

	public final boolean isStreamReset()
	{
		return streamReset;
	}

	public final void setStreamReset(boolean streamReset)
	{
		this.streamReset = streamReset;
	}

	public final boolean isAssociationStart()
	{
		return lossHeader != null ? (lossHeader.flags & 1) != 0 : format != null && (format.flags & 1) != 0;
	}

	public final boolean isAssociationEnd()
	{
		return lossHeader != null ? (lossHeader.flags & 2) != 0 : format != null && (format.flags & 2) != 0;
	}
}
