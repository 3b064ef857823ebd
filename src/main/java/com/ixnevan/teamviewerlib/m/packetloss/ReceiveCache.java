/*
 * Reorders the numbered packets of one stream for strict in-order delivery. nextExpectedId holds
 * the id of the last delivered packet, so the packet wanted next is nextExpectedId.next().
 * insertOrDeliver returns true for that packet without storing it. Later packets wait in a TreeMap
 * keyed by PacketId until deliverNextPacket can hand them out in order. A stored packet with the
 * stream reset flag drops everything older and restarts the sequence at that packet.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;

import java.util.NoSuchElementException;
import java.util.TreeMap;

public class ReceiveCache implements ReceiveBuffer
{

	private TreeMap pendingPackets;
	private PacketId nextExpectedId;

	public ReceiveCache()
	{
		nextExpectedId = PacketId.NONE;
		pendingPackets = new TreeMap();
	}

	/**
	 * Removes all stored packets with ids below packetId, moving nextExpectedId to each removed id
	 * in turn. If the map empties, the NoSuchElementException from firstKey ends the loop and is
	 * logged.
	 */
	private void discardUpTo(PacketId packetId)
	{
		if (pendingPackets.isEmpty())
		{
			return;
		}
		try
		{
			for (PacketId minId = (PacketId)pendingPackets.firstKey(); 
					minId.isLessThan(packetId);
					minId = (PacketId)pendingPackets.firstKey())
			{
				nextExpectedId = minId;
				pendingPackets.remove(minId);
			}

		} 
		catch (NoSuchElementException nosuchelementexception)
		{
			HtmlLogger.error("ReceiveCache", "removeFirstPacket: " + nosuchelementexception.getMessage());
		}
	}

	private void addPacket(PacketId packetId, Command command)
	{
		pendingPackets.put(packetId, command);
        DataHeader dataHeader = (DataHeader)command.getHeader();
        // Example: a reset packet 20 removes ids below 20 and sets nextExpectedId to 19, so packet
        // 20 becomes the next deliverable packet.
        if((dataHeader.lossHeader.flags & 4) == 4)
        {
            HtmlLogger.info("ReceiveCache", "add: stream reset: " + dataHeader.lossHeader.streamReset);
            discardUpTo(dataHeader.lossHeader.packetId);
            nextExpectedId = new PacketId(-1 + dataHeader.lossHeader.packetId.getValue());
        }
    }

	private void removeFirstPacket()
	{
		if (pendingPackets.isEmpty())
		{
			return;
		}
		try
		{
			PacketId minId = (PacketId)pendingPackets.firstKey();
            if(minId != null){
                nextExpectedId = minId;
                pendingPackets.remove(minId);
            }
		} 
		catch (NoSuchElementException nosuchelementexception)
		{
			HtmlLogger.error("ReceiveCache", "removeFirstPacket: " + nosuchelementexception.getMessage());
		}
	}

	@Override
	public final Command deliverNextPacket() {
		if (pendingPackets.isEmpty()) {
			return null;
		}
		try {
			PacketId minId = (PacketId) pendingPackets.firstKey();
			// Only the packet directly after the last delivered one is handed out. A gap leaves
			// the map untouched and returns null.
			if (minId.isEqual(nextExpectedId.next())) {
				Command commandPayload = (Command) pendingPackets.get(minId);
				removeFirstPacket();
				return commandPayload;
			}
		} catch (NoSuchElementException nosuchelementexception) {
			HtmlLogger.error("ReceiveCache", "deliverNextPacket: " + nosuchelementexception.getMessage());
		}
		return null;
	}

	@Override
	public final boolean insertOrDeliver(Command command, boolean immediateDeliver)
	{
		DataHeader dataPayload = ((DataHeader)command.getHeader());
		
		PacketId nextAssociateId = (dataPayload).lossHeader.packetId;
		// next packet can immediately delivered it's the first packet received
		boolean flag = nextExpectedId == PacketId.NONE && immediateDeliver;
		// it is either the first packet, or the expected packet: deliver
		if (flag || nextAssociateId.isEqual(nextExpectedId.next())) {
			// The packet is reported as delivered rather than stored, and stored packets with
			// lower ids are dropped.
			nextExpectedId = nextAssociateId;
			discardUpTo(nextExpectedId);
			flag = true;
			
		} else {
			// cache the packet (out of order)
			addPacket(nextAssociateId, command);
			// false tells the caller the packet is held for later delivery.
			flag = false;
		}
	
		return flag;
	}

    @Override
    public final boolean canDeliverData()
    {
        boolean flag = false;
        if(!pendingPackets.isEmpty())
            try
            {
                PacketId minElem = (PacketId)pendingPackets.firstKey();
                // true only when the smallest stored id directly follows the last delivered one.
                flag = minElem.isEqual(nextExpectedId.next());
            }
            catch(NoSuchElementException nosuchelementexception)
            {
                HtmlLogger.error("ReceiveCache", "canDeliverData: " + nosuchelementexception.getMessage());
            }
        return flag;
    }
}
