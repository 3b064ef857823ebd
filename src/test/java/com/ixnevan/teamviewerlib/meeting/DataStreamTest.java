package com.ixnevan.teamviewerlib.meeting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixnevan.teamviewerlib.ChatKey;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.protocol.StreamPacket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A meeting stream end to end below the cipher: DataStreamOut cuts queued messages into
 * CMD_DATA_STREAM packets, the frames are read back, and DataStreamIn puts the messages together
 * again for the session.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStreamTest
{
    /** the sender whose stream the receiver reads */
    private static final ParticipantId SENDER = new ParticipantId(1234, 5);

    private static Command chat(String text, int type)
    {
        Command c = new Command(CommandType.TVCmdChat);
        c.put(ChatKey.Message, text);
        c.put(ChatKey.MessageType, type);
        c.put(ChatKey.Destination, new ParticipantId(4, 2).toBytes());
        return c;
    }

    /** @return 1100 letters, too long for one packet of 1000 bytes */
    private static String longText()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1100; i++)
            text.append((char) ('a' + i % 26));
        return text.toString();
    }

    /** @return the packets of at most 1000 bytes in which stream 7 sends these messages */
    private static List<StreamPacket> send(Command... messages) throws Exception
    {
        DataStreamOut out = new DataStreamOut();
        out.streamId = 7;
        for (Command message : messages)
            out.addCommand(message);
        return out.splitIntoPackets(1000);
    }

    /** @return what the receiver of stream 7 reads from these packets, sent over the wire in this order */
    private static List<Command> receive(List<StreamPacket> packets, int... order) throws Exception
    {
        List<Command> received = new ArrayList<Command>();
        DataStreamIn in = new DataStreamIn(received::add, CompressionType.Compression_None);
        in.streamId = 7;
        in.participant = SENDER;
        CCommandParser wire = new CCommandParser();
        for (int i : order)
        {
            wire.feed(packets.get(i).toCommand().getBuffer());
            in.handlePacket(new StreamPacket(wire.readPacket()));
        }
        return received;
    }

    @Test
    public void messagesAreSplitIntoFlaggedPacketsAndReassembled() throws Exception
    {
        String longText = longText();
        List<StreamPacket> packets = send(chat(longText, 1), chat("short", 2));

        // 1100 chars are 2200 bytes plus headers: 1000, 1000, rest; the short one fits one packet
        assertEquals(4, packets.size());
        byte[] expectedFlags = { 8 | 1, 8, 8 | 2, 8 | 1 | 2 };
        for (int i = 0; i < 4; i++)
        {
            assertEquals(expectedFlags[i], packets.get(i).flags);
            assertEquals(i + 1, packets.get(i).sequenceNumber);
        }

        List<Command> received = receive(packets, 0, 1, 2, 3);

        assertEquals(2, received.size());
        Command first = received.get(0);
        assertEquals(longText, first.getString(ChatKey.Message).value);
        assertEquals(1, (int) first.getInt(ChatKey.MessageType).value);
        assertArrayEquals(new ParticipantId(4, 2).toBytes(), first.getBytes(ChatKey.Destination).value);
        // the receiver tags each message with its sender and stream, as the session reads them
        assertEquals(SENDER, ParticipantId.fromBytes(first.getBytes(StreamParam.SenderParticipantID).value));
        assertEquals(7, (int) first.getInt(StreamParam.StreamID).value);
        assertEquals("short", received.get(1).getString(ChatKey.Message).value);
        assertEquals(2, (int) received.get(1).getInt(ChatKey.MessageType).value);
    }

    /** The last packet of a message overtakes the one before it: once the gap is filled, the message is read. */
    @Test
    public void aPacketThatFillsAGapReleasesTheCachedOnes() throws Exception
    {
        String longText = longText();
        List<StreamPacket> packets = send(chat(longText, 1));

        // the last packet of the message overtakes the middle one
        List<Command> received = receive(packets, 0, 2, 1);

        assertEquals(1, received.size());
        assertEquals(longText, received.get(0).getString(ChatKey.Message).value);
    }
}
