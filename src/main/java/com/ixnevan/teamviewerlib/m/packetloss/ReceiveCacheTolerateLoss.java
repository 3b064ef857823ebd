/*
 * Collects packets in groups marked by association start and end flags, and releases a group only
 * when it arrived complete; an incomplete group is dropped instead of waiting for resends. Packets
 * are kept in a TreeMap by PacketId. When a packet with the end flag arrives, tryDeliver checks
 * that the stored ids from lastAssociatedId onward run unbroken up to it and sets dataAvailable.
 * canDeliverData reports that flag, and deliverNextPacket then drains the map in id order. While a
 * group is open, a packet at or below its start is dropped as old; otherwise a packet at or below
 * the last accepted id is dropped.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.cmdhandler.command.DataHeader;

import java.util.Iterator;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class ReceiveCacheTolerateLoss implements ReceiveBuffer
{

	private TreeMap pendingPackets;
	/**
	 * Id of the most recently accepted packet, whatever its order. The next in-sequence id is one
	 * past it.
	 */
	private PacketId nextExpectedId;
	/**
	 * Start id of the group being collected, or NONE when no group is open.
	 */
	private PacketId lastAssociatedId;
    /**
     * Id of the last packet removed from the map, or the id just before a stream reset.
     * getLastAssociatedPacketId returns it when the map does not begin at lastAssociatedId.
     */
    private PacketId fallbackAssociatedId;
    /**
     * Set true only by tryDeliver on a complete group. Cleared on each insert, by a failed
     * tryDeliver, or when deliverNextPacket finds the map empty.
     */
    private boolean dataAvailable;

    public ReceiveCacheTolerateLoss()
    {
        nextExpectedId = PacketId.NONE;
        lastAssociatedId = PacketId.NONE;
        fallbackAssociatedId = PacketId.NONE;
        pendingPackets = new TreeMap();
        dataAvailable = false;
    }

    private final void discardBefore(PacketId beforeId)
    {
        // The loop ends at the first id not below beforeId, or when the map empties and the
        // swallowed NoSuchElementException from firstKey stops it.
        try
        {
            for(PacketId minId = (PacketId)pendingPackets.firstKey(); minId.isLessThan(beforeId); minId = (PacketId)pendingPackets.firstKey())
                removePacket(minId);
        }
        catch(NoSuchElementException nosuchelementexception) { }
    }

	private final boolean tryDeliver(PacketId currentId, Command command)
	{
        // Example: a group starting at 5 has ids 5, 6 and 8 stored, with the end flag on 8. The
        // run ends at 6, which is not 8, so 5 through 8 are discarded, the group is closed and
        // false is returned.
        PacketId packetId = getLastAssociatedPacketId();
        boolean flag;
        if(packetId.isEqual(currentId))
            flag = dataAvailable = true;
        else
        {
            discardBefore(currentId.next());
            lastAssociatedId = PacketId.NONE;
            flag = dataAvailable = false;
        }
        return flag;
	}

	private final void removePacket(PacketId packetId)
	{
		setLastAssociated(packetId);
		pendingPackets.remove(packetId);
	}

	private final void storePacket(PacketId packetId, Command command)
	{
		pendingPackets.put(packetId, command);
		DataHeader dataHeader = (DataHeader)command.getHeader();
		if((dataHeader.lossHeader.flags & 4) == 4)
		{
			// A stream reset drops everything older and records the id just before the reset as
			// the last associated id.
			discardBefore(dataHeader.lossHeader.packetId);
			setLastAssociated(new PacketId(-1 + dataHeader.lossHeader.packetId.getValue()));
		}
	}

	/**
	 * Walks the sorted keys from lastAssociatedId and returns the last id of the unbroken run:
	 * keys 5, 6, 7 and 9 with start 5 give 7. An empty map gives NONE.
	 */
	private final PacketId getLastAssociatedPacketId()
	{
		PacketId associatedId = lastAssociatedId;
		if (!pendingPackets.isEmpty()) {
			try {
				PacketId minElem = (PacketId) pendingPackets.firstKey();
				if (minElem.isEqual(associatedId)) {
					NavigableSet keys = pendingPackets.navigableKeySet();
					PacketId lastId = associatedId;
					Iterator it = keys.iterator();
					if (it.hasNext()) {
						// the first key is the associated id itself
						it.next();
						while (it.hasNext()) {
							PacketId nextId = (PacketId) it.next();
							if (!lastId.next().isEqual(nextId)) {
								return lastId;
							}
							lastId = nextId;
						}
					}
					return lastId;
				} else {
				HtmlLogger.info("ReceiveCacheTolerateLoss", "getLastAssociatedPacketID: " + pendingPackets.firstKey() + " " + associatedId);
				}
			} catch (NoSuchElementException nosuchelementexception) {
				HtmlLogger.error("ReceiveCacheTolerateLoss", "getLastAssociatedPacketID: " + nosuchelementexception.getMessage());
			}
			return fallbackAssociatedId;
		} else {
			return PacketId.NONE;
		}
	}

    private final void setLastAssociated(PacketId packetId)
    {
        fallbackAssociatedId = packetId;
    }

	private final void removeFirstPacket()
	{	
		PacketId minId = (PacketId)pendingPackets.firstKey();
		removePacket(minId);
	}
	
	@Override
	public final Command deliverNextPacket() {
		if (pendingPackets.isEmpty()) {
			dataAvailable = false;
		} else {
			try {
				// Hands out the smallest stored packet without checking for gaps. dataAvailable
				// stays set until a call finds the map empty; that call returns null, which ends
				// the caller's drain loop.
				PacketId minId = (PacketId) pendingPackets.firstKey();
				Command commandPayload = (Command) pendingPackets.get(minId);
				removeFirstPacket();
				return commandPayload;
			} catch (NoSuchElementException nosuchelementexception) {
				dataAvailable = false;
			}
		}
		return null;
	}

	@Override
	public final boolean insertOrDeliver(Command dataPayload, boolean immediateDeliver)
	{
		DataHeader cpPayload = ((DataHeader)dataPayload.getHeader());
		PacketId packetId = cpPayload.lossHeader.packetId;
		dataAvailable = false;
		boolean flag = false;
		PacketId threshold;
		// Example with no open group: after packet 12 was accepted, a late 11 is dropped. While a
		// group started at 10 is open, 11 is still accepted.
		threshold = !lastAssociatedId.isEqual(PacketId.NONE)?lastAssociatedId:nextExpectedId;
		if (packetId.isLessOrEqual(threshold)) {
			HtmlLogger.error("ReceiveCacheTolerateLoss", "deliverOrCache: dropping old packet:" + packetId);
			flag = false;
		} else {
			PacketId previousId = nextExpectedId.next();
			// nextExpectedId takes every accepted id, even one older than its current value.
			nextExpectedId = packetId;
			// in-sequence packets
			if (packetId.isEqual(previousId)) {		
				if (cpPayload.isAssociationStart()) {
					lastAssociatedId = packetId;
				}
				storePacket(packetId, dataPayload);
				if (cpPayload.isAssociationEnd()) {
					flag = tryDeliver(packetId, dataPayload);
				}
			} else {
				if (cpPayload.isAssociationStart()) {
					// An out-of-order group start drops stored packets older than it, so what is
					// left of an earlier group is discarded.
					discardBefore(packetId);
					lastAssociatedId = packetId;
				}
				// out-of-order
				storePacket(packetId, dataPayload);
				if (cpPayload.isAssociationEnd()) {
					flag = tryDeliver(packetId, dataPayload);
				}
			}

		}
		return flag;
	}

	@Override
	public final boolean canDeliverData()
    {
        // True after a complete group was found, until deliverNextPacket finds the map empty or
        // the next insert clears it.
        return dataAvailable;
    }
}
