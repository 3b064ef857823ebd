package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.packet.NackPacket;
import com.ixnevan.teamviewerlib.packet.Packet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sliding-window delivery on top of callback. Outgoing packets are numbered from 1 and kept until
 * acked, and are resent on a nack or a window rewind. Incoming packets are buffered by id and
 * handed out strictly in sequence.
 */
public class PacketQueue {

	private TransportMode protocol = TransportMode.TCP;

	// map id of packet to packet
	private TreeMap pendingPackets = new TreeMap();
	// highest packet index sent
	private volatile int lastSentId = 0;
	// index of last packet already written to out queue - or which can be written
	private volatile int nextToSend = 0;
	// id of the last packet acked
	private volatile int ackedId = 0;

	private LinkedList receiveBuffer = new LinkedList();

	private volatile int lastReceivedId = 0;
	
	private volatile int lastAckSentId = 0;

	// index of next packet we need to read from queue
	private int nextDeliverId = 1;

	private long lastSendTime = 0;
	private long lastReceiveTime = 0;

	// sends outgoing packets and provides the transport mode
	private final CommandHandler callback;

	public PacketQueue(CommandHandler callback) {
		this.callback = callback;
	}

	/**
	 * Drops every pending packet with id <= ackId, then pushes more packets, because the window
	 * may have opened.
	 */
	private final void acknowledge(int ackId) {
		synchronized(pendingPackets)  {
			this.ackedId = ackId;
			// delete packets up to acknowledged packet ids
			while (!pendingPackets.isEmpty()) {
				int first = (Integer)pendingPackets.firstKey();
				if (first > ackId)
					break;
				pendingPackets.remove(first);
			}
		}
		sendPending(false);
	}
	
	private final void sendPending(boolean force)
	{
		synchronized(pendingPackets) {
			while (nextToSend < lastSentId)
			{
				// At most windowSize-1 packets go out beyond the last ack. For example, with
				// window 10 and ackedId 5 this stops once nextToSend reaches 14. force ignores the
				// window during a rewind resend.
				if (nextToSend - ackedId >= callback.getConnectionType().getWindowSize() - 1 && !force) {
					break;
				}
				nextToSend++;

				Packet packet = (Packet) pendingPackets.get(nextToSend);

				// Ids that were already acked and removed are skipped.
				if (packet != null)
				{
					callback.sendMessage(packet);
					lastSendTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	/**
	 * Keeps receiveBuffer a contiguous run of ids up to the highest seen, with a null packet in
	 * each gap so requestMissing can nack it. For example, if the last id is 4 and packet 7
	 * arrives, slots 5 and 6 stay empty and 7 is filled.
	 */
	private final void storeIncoming(Packet packet) {
		int index = packet.id, lastIndex;

		if (receiveBuffer.isEmpty()) {
			lastIndex = lastReceivedId;
		} else {
			PacketSlot slot = (PacketSlot)receiveBuffer.getLast();
			lastIndex = slot.id;
		}

		if (index <= lastIndex) {
			// repeated packet, replace the stored one
			ListIterator it = receiveBuffer.listIterator();
			while (it.hasNext()) {
				PacketSlot slot = (PacketSlot)it.next();
				if (slot.id == index) {
					slot.packet = packet;
					break;
				}
			}

			return;
		}

		lastIndex++;
		while (lastIndex < index) {
			// add nulls for missing packets
			receiveBuffer.add(new PacketSlot(lastIndex, null));
			lastIndex++;
		}

		// now add the packet
		receiveBuffer.add(new PacketSlot(index, packet));
	}

	private final void advanceReceived() {
		// find largest continuum that starts with the current lastReceivedId + 1

		int last = lastReceivedId;
		ListIterator it = receiveBuffer.listIterator();
		while (it.hasNext()) {
			PacketSlot slot = (PacketSlot)it.next();
			if (slot.packet != null) {
				int current = slot.id;
				if (current == last + 1) {
					last++;
				} else if (current > last){
					// first missing packet in queue, cant advance lastReceivedId
					break;
				} // else: packets from the past, will be deleted when they get processed
			}
		}
		
		lastReceivedId = last;
		
		sendAckIfNeeded();		
	}

	private final void requestMissing() {
		long now = System.currentTimeMillis();
		ListIterator it = receiveBuffer.listIterator();
		while (it.hasNext()) {
			PacketSlot slot = (PacketSlot)it.next();
			// Each nack names a single id as both from and to.
			if (slot.packet == null && (now - slot.lastRequestTime) > 200) { 
				// only request data again after some time did pass
				NackPacket np = new NackPacket(lastSentId, lastReceivedId, slot.id, slot.id);
				callback.sendMessage(np);
				slot.lastRequestTime = now;
			}
		}
	}

	public final TransportMode getProtocol() {
		return protocol;
	}


	public final void handleAckPacket(AckPacket ackPacket) {
		// A peer id beyond what we received means packets from the peer are missing.
		if (ackPacket.id > lastReceivedId) {
			// we are missing something, ask for retransmit
			requestMissing();
		}

		acknowledge(ackPacket.ackId);
	}

	public final void handleNackPacket(NackPacket nackPacket) {
		int from = nackPacket.fromId;
		int to = nackPacket.toId;

		// we have to resend Packets with id from <= x <= to
		synchronized(pendingPackets) {
			Iterator it = pendingPackets.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				int current = (Integer)entry.getKey();
				if (current > to)
					break; // sorted set, no more packets in range need to get sent
				if (current >= from) {
					// write to queue
					callback.sendMessage((EncryptionInfo)entry.getValue());
				}
			}
		}
	}

	public final void addIncomingPacket(Packet packet) {
		// Every incoming packet carries an ack, so the send window advances before the packet
		// itself is looked at.
		acknowledge(packet.ackId);

		lastReceiveTime = System.currentTimeMillis();

		int packetId = packet.id;
		if (packetId == lastReceivedId + 1) {
			// directly advancing packet, thats allowed!
			storeIncoming(packet);
			advanceReceived();
		} else if (packetId > lastReceivedId + 1) {
			// packets from the future
			if (packetId < lastReceivedId + 2 * TransportMode.UDP.getWindowSize()) {
				storeIncoming(packet);
				requestMissing();
			} else {
				// something wild got all out of hand
				HtmlLogger.error("PacketQueue", "addIncomingPacket too high packetID=" + packetId + ", m_LastReceivedPacketID=" + lastReceivedId);
				// lets just ignore this packet. Sorry.
			}
		} else {
			// packets from the past, send out ack again, as other side might have missed it
			AckPacket ack = new AckPacket(lastSentId, lastReceivedId);
			callback.sendMessage(ack);
		}
	}

	public final void enqueue(byte[] data, boolean compressed) {
		lastAckSentId = lastReceivedId; // no explicit ack needed, will ack with this message
		synchronized (pendingPackets) {
			Packet packet = new Packet(++lastSentId, lastAckSentId,
					data, compressed);
			pendingPackets.put(lastSentId, packet);
			// Once the window is full, only the UDP rewind in checkSendWindow pushes data.
			// Otherwise sending waits for the next ack.
			if (lastSentId - ackedId >= callback.getConnectionType().getWindowSize()) {
				// window full, explicit check send
				checkSendWindow();
			} else {				
				sendPending(false);
			}
		}
	}

	public final long getLastReceiveTime() {
		return lastReceiveTime;
	}

	/**
	 * Returns null while the head slot is a gap or not the next id, and nacks the gaps. Ids are
	 * delivered in order from 1.
	 */
	public final Packet pollNext() {
		// pop packet from front of receive buffer that is currently waiting for processing
		if (receiveBuffer.isEmpty())
			return null;

		PacketSlot slot = (PacketSlot)receiveBuffer.getFirst();
		if (slot.packet == null || slot.packet.id != nextDeliverId) {
			requestMissing();
			return null;
		}

		nextDeliverId++;
		receiveBuffer.removeFirst();

		return slot.packet;
	}
	
	public final void checkSendWindow() {
		// rewinds the send window on UDP if nothing was sent for a while
		boolean force = false;
		synchronized(pendingPackets) {
			// On UDP, with unacked packets out and 2000 ms without sending, everything after
			// ackedId is resent regardless of the window.
			if (this.callback.getConnectionType() == TransportMode.UDP && this.nextToSend > this.ackedId && System.currentTimeMillis() - lastSendTime > 2000) {
				// Rewind to last known anchor (which is last acked)
				nextToSend = ackedId;
				force = true;
			}
		}
		if (force)
			sendPending(true);
	}
	
	public final void sendAckIfNeeded() {
		TransportMode mode = this.callback.getConnectionType();
		if (mode == TransportMode.UDP) {
			long now = System.currentTimeMillis();
			// Sends a standalone ack after 8 s without sending, or when more than a third of the
			// window is unacked. For example, with window 30 that is after 11 packets.
			if (now - lastSendTime > 8000 || lastReceivedId > lastAckSentId + mode.getWindowSize() / 3)
			{
				lastAckSentId = lastReceivedId;
				AckPacket ack = new AckPacket(lastSentId, lastAckSentId);				
				callback.sendMessage(ack);
				lastSendTime = now;
			}
		}
	}
}
