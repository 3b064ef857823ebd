/*
 * Stores StreamPackets by sequence number and keeps a running total of their payload lengths.
 * Every method locks the map. removeOldest and trimTo call getOldestSequence while already holding
 * that lock, which works because Java monitors are reentrant. The oldest entry is found by
 * scanning all keys on each call.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PacketCache
{
  public final StreamPacket peekOldestPacket()
  {
    synchronized (packets)
    {
      // Collections.min throws NoSuchElementException on an empty map before the null check runs,
      // so callers need a non-empty cache.
      int key = Collections.min(packets.keySet());
      StreamPacket packet = packets.get(key);
      
      if (packet == null)
        HtmlLogger.error("PacketCache", "map empty");
      
      return packet;
    }
  }
  
  public final void trimTo(int sequenceNumber)
  {
    synchronized (packets)
    {
      // With keys {5, 6, 9}, trimming to 7 removes 5 and 6 and then stops at 9. A packet equal to
      // sequenceNumber is kept.
      while (packets.size() > 0)
      {
        if (getOldestSequence() < sequenceNumber)
          removeOldest();
        else
          break;
      }
    }
  }
  
  
  public final void addPacket(StreamPacket packet)
  {
    synchronized (packets)
    {
      packets.put(packet.sequenceNumber, packet);
      totalSize += packet.payload.length;
      // Going past 2 MiB (2097152 bytes) only logs a warning; nothing is evicted.
      if (totalSize > (1024 * 1024 * 2))
      {
        HtmlLogger.warning("PacketCache", "Cache size warning stream: " + packet.streamId + " size: " + totalSize);
      }
    }
  }
  
  
  public final int getOldestSequence()
  {
    synchronized (packets)
    {
      Set<Integer> keys = packets.keySet();
      
      // Returns 0 for an empty cache. trimTo never relies on this because it checks the size
      // first.
      int sequence = 0;
      
      if (keys.size() > 0)
        sequence = Collections.min(keys);
      
      return sequence;
    }
  }
  
  public final void removeOldest()
  {
    synchronized (packets)
    {
      int sequence = getOldestSequence();
      StreamPacket removed = packets.remove(sequence);
      if (removed != null)
        totalSize -= removed.payload.length;
    }
  }
  
  private final Map<Integer, StreamPacket> packets = new HashMap<Integer, StreamPacket>();
  private int totalSize = 0;
}
