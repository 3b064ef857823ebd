/*
 * Queues outgoing commands, and splitIntoPackets turns every pending command into numbered
 * StreamPackets whose payloads are at most packetSize bytes, keeping queue order. Both methods
 * synchronize on the instance, so a command added during a split waits until the split ends.
 * Packet ids are pre-incremented and keep counting across calls, starting at 1.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

import java.util.LinkedList;
import java.util.List;

public class DataStreamOut extends DataStream
{
    private int nextPacketId = 0;
    private final List<Command> pendingCommands = new LinkedList<>();

    public final synchronized List<StreamPacket> splitIntoPackets(final int packetSize)
    {
        final List<StreamPacket> packets = new LinkedList<>();

        while(!pendingCommands.isEmpty())
        {
            final Command cur = pendingCommands.remove(0);
            final byte[] data = cur.getPayload();

            final int dataSize = data.length;

            byte baseFlags = 0;
            if(compressed)
            {
                baseFlags |= 4; // LzThc
            }
            // Every packet carries flag 8, and also flag 4 when the stream is compressed.
            baseFlags |= 8; // ServerAck

            short extFlags = 0;
            // If the command has a StreamFlags parameter, it is narrowed to a short and put on
            // every packet made from that command.
            final OptionalValue<Integer> flagsParam = cur.getParam(StreamParam.StreamFlags);
            if(flagsParam.count > 0)
            {
                extFlags |= (short) (int) flagsParam.value;
            }

            // Example with packetSize 1000. A 700-byte payload becomes one packet with flags 1 and
            // 2. A 2500-byte payload becomes packets of 1000, 1000 and 500 bytes; only the first
            // gets flag 1 and only the last gets flag 2.
            if(dataSize <= packetSize)
            {
                baseFlags |= 3; // first and last fragment in one packet
                final StreamPacket packet = new StreamPacket(extFlags, baseFlags, ++nextPacketId, streamId, data);
                packets.add(packet);
                continue;
            }
            int position = 0;
            final byte[] dataChunk = new byte[packetSize];
            System.arraycopy(data, position, dataChunk, 0, packetSize);
            position += packetSize;
            // flag 1 marks the first fragment
            StreamPacket packet = new StreamPacket(extFlags, (byte) (baseFlags | 1), ++nextPacketId, streamId, dataChunk);
            packets.add(packet);
            while(position < dataSize)
            {
                int curPacketSize = packetSize;
                if(position + packetSize > dataSize)
                {
                    curPacketSize = dataSize - position;
                }
                else if(position + packetSize == dataSize)
                {
                    HtmlLogger.error("DataStreamOut", "sendBCommand: position + packetsize == datasize");
                }
                byte curFlags = baseFlags;
                final byte[] curData = new byte[curPacketSize];
                System.arraycopy(data, position, curData, 0, curPacketSize);
                position += curPacketSize;
                packet = new StreamPacket(extFlags, curFlags, ++nextPacketId, streamId, curData);
                packets.add(packet);
            }

            // flag 2 marks the last fragment
            packet.flags |= 2;
        }
        return packets;
    }

    public final synchronized void addCommand(final Command command)
    {
        pendingCommands.add(command);
    }

    @Override
    public String toString()
    {
        return "Stream id: "+streamId+" packetID id: "+nextPacketId;
    }
}
