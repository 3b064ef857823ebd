/*
 * Rebuilds one incoming stream in sequence order and decodes its payloads into Commands for the
 * receiver. handlePacket accepts the packet that directly follows lastPacketId, caches early
 * packets in reorderBuffer, and drops older or repeated ones. A start flag resets the parser and
 * codec and accepts any sequence number. After each accepted packet, cached packets that now
 * follow in order are pushed to the codec, and every complete command is tagged with the sender
 * and stream id before being passed on.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.MessageParser;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

public class DataStreamIn extends DataStream
{
    private final CommandSink receiver;
    /**
     * Given to the codec's constructor, which fills it with decoded bytes; handlePacket reads
     * commands back out of it.
     */
    public final MessageParser commandQueue = new MessageParser();
    public final StreamCodec codec;
    public final PacketCache reorderBuffer = new PacketCache();
    /**
     * Starts at 0, so the first non-start packet expected is sequence 1, which matches
     * DataStreamOut numbering from 1.
     */
    public int lastPacketId = 0;
    public boolean subscribed = false;

    public DataStreamIn(CommandSink receiver, CompressionType compressionType)
    {
        this.receiver = receiver;
        if(compressionType == CompressionType.Compression_None)
        {
            codec = new StreamBufferInput(commandQueue);
        }
        else
        {
            codec = new CompressedStreamBufferInput(commandQueue);
        }
    }

    public final void handlePacket(final StreamPacket input)
    {
        // packet flags 1 or 4 start a new sequence
        final boolean start = ((input.flags & 1) == 1)
                || ((input.flags & 4) == 4);
        if(start)
        {
            //read data without regard to past packets
            commandQueue.reset();
            codec.markStreamStart();
            reorderBuffer.trimTo(input.sequenceNumber);
        }
        else if(input.sequenceNumber > lastPacketId + 1)
        {
            //future packet?
            HtmlLogger.info("DataStreamIn", "future packet: " + input.sequenceNumber + " for stream: " + input.streamId);
            reorderBuffer.addPacket(input);

            //get stuff from reorderBuffer
            drainReorderBuffer();
            return;
        }
        else if(input.sequenceNumber != lastPacketId + 1)
        {
            HtmlLogger.warning("DataStreamIn", "dropping packet from stream: "+input.sequenceNumber+" stream: "+input.streamId);
            return;
        }

        // This can only be true for a start packet carrying flag 4 without flag 1 whose number is
        // not lastPacketId + 1; it is logged but still accepted.
        if(input.sequenceNumber != lastPacketId + 1 && (input.flags & 1) != 1)
        {
            HtmlLogger.warning("DataStreamIn", "missing packet - stream:" + input.streamId+"packet id: "+input.sequenceNumber);
        }

        lastPacketId = input.sequenceNumber;

        codec.pushData(input.payload);
        // flag 2 marks the last fragment
        if((input.flags & 2) != 0)
        {
            codec.markStreamEnd();
        }

        //get stuff from reorderBuffer now that the gap may be filled
        drainReorderBuffer();

        Command cmd;
        // One packet can complete zero or several commands; reading stops when readCommand returns
        // null.
        do
        {
            cmd = commandQueue.readCommand(new CommandReader());
            if(cmd != null)
            {
                cmd.setParam(StreamParam.SenderParticipantID, participant.getId());
                cmd.setParam(StreamParam.StreamID, streamId);
                receiver.handleReceivedCommand(cmd);
            }

        }
        while(cmd != null);
    }

    /**
     * Passes cached packets to the codec while the oldest one directly follows lastPacketId.
     */
    private void drainReorderBuffer()
    {
        // Example: with lastPacketId 6 and cached packets 7, 8 and 10, packets 7 and 8 are pushed,
        // lastPacketId becomes 8, and 10 stays until 9 arrives.
        while(reorderBuffer.getOldestSequence() == lastPacketId + 1)
        {
            final StreamPacket packet = reorderBuffer.peekOldestPacket();

            codec.pushData(packet.payload);
            if((packet.flags & 2) != 0)
            {
                codec.markStreamEnd();
            }
            lastPacketId = packet.sequenceNumber;
            reorderBuffer.removeOldest();
        }
    }

    @Override
    public String toString()
    {
        return "Stream id: "+streamId+" packetID id: "+lastPacketId+" subscribed: "+subscribed;
    }
}
