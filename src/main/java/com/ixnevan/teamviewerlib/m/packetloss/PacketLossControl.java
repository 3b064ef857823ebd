/*
 * Adds numbering and loss recovery to the data commands of one ChannelConnection. On send,
 * writeAdditionalHeader numbers data packets, keeps them in a SendCache for resends and attaches
 * the current acknowledgement id. On receipt, processPacket releases sent packets the peer
 * acknowledged, finds gaps through the LossTracker, asks for missing ranges and hands packets to
 * the ReceiveBuffer chosen for each command. An acknowledgement goes out when a duplicate arrives,
 * or when the highest received id gets more than 10 ahead of the last acknowledgement. Most public
 * methods are synchronized on this object and share the id fields.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.ChannelConnection;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;
import com.ixnevan.teamviewerlib.cmdhandler.transport.StatisticType;
import com.ixnevan.teamviewerlib.cmdhandler.transport.TransportHeader;
import com.ixnevan.teamviewerlib.cmdhandler.transport.TransportStatistics;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.PacketLossHeader;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.packetloss.AckPacketCommand;
import com.ixnevan.teamviewerlib.protocol.packetloss.RequestResendPacketsCommand;

import java.util.List;

public class PacketLossControl
{

	private final ChannelConnection connection;
	/**
	 * Id given to the latest numbered outgoing packet. It is also sent in each AckPacketCommand.
	 */
	private PacketId lastSentId;
	/**
	 * Ack id sent last; checkAckTimeout measures from it.
	 */
	private PacketId lastAckId;
	/**
	 * Highest packet id received from the peer. The id after it is the next one expected in order.
	 */
	private PacketId highestReceivedId;
	/**
	 * Separate counter for CMD_MEETING_CONTROL packets, written to the transport header's
	 * controlId.
	 */
	private PacketId controlSequence;
	private final SendCache sentPacketCache;
	private final ReceiveBufferSelector receiveBuffers;
	private final LossTracker lossTracker;
	private final TransportStatistics statistics = new TransportStatistics();

	public PacketLossControl(short streamId ,ChannelConnection cCommandDestination)
	{
		lastSentId = PacketId.NONE;
		lastAckId = PacketId.NONE;
		highestReceivedId = PacketId.NONE;
		controlSequence = PacketId.NONE;
		sentPacketCache = new SendCache();
		receiveBuffers = new ReceiveBufferSelector();
		lossTracker = new LossTracker();
		connection = cCommandDestination;
	}

	private final void sendResendRequest(PacketRange range)
	{
		PacketId from;
		PacketId to;
        if(connection != null){
            from = range.getFirst();
            to = range.getLast();
            connection.dispatch(new RequestResendPacketsCommand(from, to));
            // The statistic counts packets, not requests: a range from 6 to 8 adds 3.
            statistics.add(StatisticType.REQUESTRESENDPACKETS, (1 + to.getValue()) - from.getValue());
        } else {
                    HtmlLogger.error("PacketLossControl", "sendResendRequest connection down ");
        }
        return;
	}

	private final boolean isDataPacket(CommandType cCommandType)
	{
		return cCommandType == CommandType.CMD_DATA_STREAM || cCommandType == CommandType.CMD_MEETING_CONTROL;
	}

	/**
	 * True when id is at most one past the current ack point. processPacket passes the result to
	 * insertOrDeliver as its immediate-delivery flag.
	 */
	private final boolean isBeyondLastAck(PacketId id)
	{
		return id.isLessOrEqual(nextAckId().next());
	}

	private final void assignSequenceNumber(Command command)
	{
		// The cast relies on the caller having checked for a DataHeader. Ids grow by one per
		// packet. The command is cached so that resendLostPackets can find it by that id.
		DataHeader dataHeader = (DataHeader)command.getHeader();
		lastSentId = lastSentId.next();
		dataHeader.setPacketId(lastSentId);
		sentPacketCache.add(command);
	}

	/**
	 * Acknowledges everything before the first gap. If packets up to 5 and packet 7 arrived with 6
	 * missing, the ack id is 5; with no gap it is highestReceivedId.
	 */
	public final PacketId nextAckId()
	{
		PacketId packetId = lossTracker.getFirstMissingId();
		if (!packetId.isEqual(PacketId.NONE))
		{
			packetId = packetId.previous();
		} else
		{
			packetId = highestReceivedId;
		}
		return packetId;
	}

	/**
	 * Resends the cached commands from first through last inclusive. Ids no longer in the cache,
	 * for example ones released by an acknowledgement, are logged and skipped.
	 */
	public final synchronized void resendLostPackets(PacketId first, PacketId last)
	{
        if(connection != null){
            for(PacketId i = first; i.isLessOrEqual(last); i = i.next())
            {
                Command command;
                command = sentPacketCache.get(i);
                if (command != null)
                {
                    connection.resend(command);
                    statistics.increment(StatisticType.PROCESSRESENDPACKETS);
                } else
                {
                    HtmlLogger.error("PacketLossControl", "ResendLostPackets: error sending " + i);
                }
            }

        } else {
                HtmlLogger.error("PacketLossControl", "resendLostPackets connection down ");
        }
        return;
	}

	public final synchronized void writeAdditionalHeader(TransportHeader transportHeader)
	{
		Command command = transportHeader.command;
		CommandHeader header = command.getHeader();
		if (header instanceof DataHeader)
		{
			if (isDataPacket(command.getType()))
			{
				// Bit 8 marks a packet handled by packet-loss control. A stream reset gets bit 4
				// instead of a packet id.
				transportHeader.flags |= 8;
				DataHeader dataHeader = (DataHeader)header;
				if (dataHeader.isStreamReset())
				{
					transportHeader.flags |= 4; // stream reset
				} else {
					// Only a packet without an id is numbered, so a command that already carries
					// one keeps it. A meeting control packet also takes the next control id.
					if (dataHeader.getPacketId() == PacketId.NONE)
					{
						if (command.getType() == CommandType.CMD_MEETING_CONTROL)
						{
							controlSequence = controlSequence.next();
							transportHeader.controlId = controlSequence;
							HtmlLogger.info("PacketLossControl", "writeAdditionalHeaderContent: " + transportHeader.controlId);
						}
						assignSequenceNumber(command);
					}

                    transportHeader.packetId = dataHeader.getPacketId();
				}
			}
			// Within this method every DataHeader command carries the current ack id, even when it
			// is not a data packet.
			transportHeader.ackId = nextAckId();
		}
	}

	public final synchronized boolean processPacket(Command command)
	{
		boolean flag;
		flag = true;
		// Pending resend requests are repeated and ready cached packets are dispatched before the
		// new packet is examined.
		resendPendingRequests();
		deliverCachedCommands();
		CommandHeader header = command.getHeader();
		if (header instanceof DataHeader)
		{
			DataHeader dataHeader = (DataHeader)header;
			// Only packets with a packet-loss header go through numbering checks; for them, flag
			// becomes the buffer's answer instead of true.
			if (dataHeader.hasPacketLossHeader())
			{
				flag = false;
				try
				{
				dataHeader.lossHeader = new PacketLossHeader(command);
					PacketId id = dataHeader.getPacketId();
					PacketId expectedId = highestReceivedId.next();
					// The peer's ack id is handed to the send cache to release the sent packets it
					// acknowledges.
					sentPacketCache.removeUpTo(dataHeader.getAckId());
					ReceiveBuffer buffer = receiveBuffers.getBuffer(command);
					if (dataHeader.isStreamReset())
					{
						// A ReceiveCache hands back a packet it does not keep, for direct delivery;
						// ReceiveCacheTolerateLoss keeps it and it goes out with the cached commands.
						flag = buffer.insertOrDeliver(command, false) && buffer instanceof ReceiveCache;
						if (!flag)
						{
							deliverCachedCommands();
						}
					} else if (expectedId.isLessOrEqual(id))
					{
						// expected or later packet arrived
						flag = buffer.insertOrDeliver(command, isBeyondLastAck(id));
						// if a gap is detected, request resend
						if (expectedId.isLessThan(id))
						{
							// Example: with highestReceivedId at 4, packet 8 arrives while 5 is
							// expected. Ids 5 to 7 are recorded as missing and requested at once.
							PacketRange range = lossTracker.addMissingRange(expectedId, id.previous());
							sendResendRequest(range);
						}
					} else if (lossTracker.markReceived(id))
					{
						// a previously missing packet arrives
						flag = buffer.insertOrDeliver(command, isBeyondLastAck(id));
					} else
					{
						// duplicate packet: drop it
						flag = false;
						// A packet older than expected and not listed as missing is a duplicate.
						// The acknowledgement is sent again to tell the peer what already arrived.
						statistics.increment(StatisticType.DROPPACKET);
						sendAcknowledge();
					}
					// highestReceivedId only moves forward, so late packets that fill a gap leave
					// it unchanged.
					if (highestReceivedId.isLessThan(id))
					{
						highestReceivedId = id;
					}
					checkAckTimeout();
				}
				catch (CommandParseException cmdparseexception)
				{
					HtmlLogger.error("PacketLossControl", "processPacket: " + cmdparseexception.getMessage());
				}
			} else
			{
				checkAckTimeout();
			}
		}
		return flag;
	}

	public final synchronized void checkAckTimeout()
	{
		PacketId packetId = highestReceivedId;
		// Acknowledgements are batched: one is sent only when distanceFrom reports
		// highestReceivedId more than 10 past lastAckId.
		if (packetId.distanceFrom(lastAckId) > 10L)
		{
			sendAcknowledge();
		}
	}

	public final synchronized void onPacketRangeLost(PacketId first, PacketId last)
	{
		// Only ids above highestReceivedId are requested, from the one after it up to last. The
		// send cache is then cleared up to first, whether or not a request went out.
		if (highestReceivedId.isLessThan(last))
		{
			PacketRange range;
			range = new PacketRange(highestReceivedId.next(), last);
			sendResendRequest(range);
		}
		sentPacketCache.removeUpTo(first);
	}

	public final synchronized void sendAcknowledge()
	{
        if(connection != null){
            // lastAckId is recorded before dispatch, so checkAckTimeout measures from this
            // acknowledgement.
            lastAckId = nextAckId();
            connection.dispatch(new AckPacketCommand(lastAckId, lastSentId));
        } else {
            HtmlLogger.error("PacketLossControl", "sendAcknowledge connection down ");
        }
        return;
	}

	public final synchronized boolean resendPendingRequests()
	{
		// Each pending range goes out as its own resend request. The result tells whether there
		// was anything to request again.
		List pendingRequests = lossTracker.getPendingRequests();
		for(int i = 0; i < pendingRequests.size(); i++)
		{
			PacketRange range = (PacketRange)pendingRequests.get(i);
			sendResendRequest(range);
		}

		return !pendingRequests.isEmpty();
	}

	public final List getCachedPackets() {
		return sentPacketCache.getAll();
	}
	
	/**
	 * Drains each buffer that receiveBuffers reports as ready, dispatching packets while that
	 * buffer says it can deliver. A null packet ends that buffer's loop, and a null connection
	 * makes the method return false at once. The result is true once at least one command was
	 * dispatched.
	 */
	public final boolean deliverCachedCommands()
	{
        boolean flag;
        flag = false;
        for(ReceiveBuffer buffer = receiveBuffers.getReadyBuffer(); buffer != null;buffer = receiveBuffers.getReadyBuffer()){
            while (buffer.canDeliverData()) {
                Command command = buffer.deliverNextPacket();
                if(connection != null && command != null){
                    connection.dispatch(command);
                    flag = true;
                } else {
                    if(connection == null)
                    {
                        HtmlLogger.error("PacketLossControl", "deliverCachedCCommands: connection  is null");
                        return false;
                    }
                    break;
                }
            }
        }

        return flag;
	}
}
