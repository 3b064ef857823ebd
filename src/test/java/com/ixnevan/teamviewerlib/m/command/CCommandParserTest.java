/*
 * Checks that CCommandParser rebuilds whole commands from frame bytes that arrive in arbitrary
 * pieces, in both the short and the extended frame forms. Each test serialises commands with
 * Command.getBuffer through the bytes helper, then pushes the bytes through a parser with feed.
 * The same parser instance is reused across the frames of one test, so leftover state from one
 * frame would break the next. It also covers recovery after a bad magic and round trips of data4,
 * ack and nack packets.
 */
package com.ixnevan.teamviewerlib.m.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnevan.teamviewerlib.cmdhandler.command.ExtendedHeader;
import com.ixnevan.teamviewerlib.packet.AckPacket;
import com.ixnevan.teamviewerlib.packet.NackPacket;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TCP frames as Command.getBuffer writes them and CCommandParser (the reader of TcpConnection)
 * reads them, with the frame bytes arriving over several reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CCommandParserTest
{
    /**
     * Copies from the buffer's position to its limit, which is the whole frame that getBuffer
     * produced, so frames can be compared byte by byte and joined with arraycopy.
     */
    private static byte[] bytes(Command cmd)
    {
        ByteBuffer b = cmd.getBuffer();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    /**
     * Fills the payload with a repeating pattern that depends on the index rather than zeros, so a
     * shifted or truncated payload fails assertArrayEquals.
     */
    private static byte[] payload(int size)
    {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++)
            data[i] = (byte) (i * 31 + 7);
        return data;
    }

    /** feeds the bytes in pieces cut at the given offsets and collects every finished command */
    private static List<Command> feed(CCommandParser parser, byte[] wire, int... cuts)
    {
        List<Command> out = new ArrayList<Command>();
        int from = 0;
        // Runs cuts.length + 1 times: each cut ends one piece, and the last piece runs to the end
        // of the wire bytes.
        for (int i = 0; i <= cuts.length; i++)
        {
            int to = i < cuts.length ? cuts[i] : wire.length;
            parser.feed(ByteBuffer.wrap(wire, from, to - from));
            // Drains the parser after every piece and stops at the first null, which the parser
            // returns when no whole frame is buffered. This collects both a frame that completes
            // partway through a piece and several frames that complete in one piece.
            for (Command c = parser.readPacket(); c != null; c = parser.readPacket())
                out.add(c);
            from = to;
        }
        return out;
    }

    @Test
    public void shortAndExtendedFramesSplitAcrossReads()
    {
        // short form: magic 0x2417, u8 type, u16 length, little-endian
        byte[] shortFrame = bytes(new Packet(9, 4, payload(300), false).toCommand());
        assertEquals(0x17, shortFrame[0]);
        assertEquals(0x24, shortFrame[1]);
        // 5 bytes of frame header (2 magic, 1 type, 2 length) plus 10 bytes that Packet writes
        // before its 300-byte payload give 315.
        assertEquals(5 + 10 + 300, shortFrame.length);
        CCommandParser parser = new CCommandParser();
        // The pieces are [0,1), [1,4), [4,6), [6,200) and [200,315). The first cut splits the
        // magic, the second splits the length field at bytes 3 and 4, and the rest fall inside the
        // body.
        List<Command> got = feed(parser, shortFrame, 1, 4, 6, 200);
        assertEquals(1, got.size());
        assertEquals(CommandType.CMD_DATA4, got.get(0).getType());
        assertArrayEquals(shortFrame, bytes(got.get(0)));

        // extended form: magic 0x3011, u16 type, i32 length, four header ints; the magic runs the
        // CCmdV2 callback of the connection
        AtomicInteger switched = new AtomicInteger();
        parser.setCallback(switched::incrementAndGet);
        Command ext = new Command(CommandType.CMD_MEETING_CONTROL, new ExtendedHeader(7, 5, 0, 0), payload(40));
        byte[] extFrame = bytes(ext);
        // 2 bytes of magic, 2 of type, 4 of length and four 4-byte header ints make a 24-byte
        // header before the 40-byte payload.
        assertEquals(24 + 40, extFrame.length);
        // These cuts split the magic at 1 and 2, split the type at 3, land inside the header ints
        // at 12 and 23, and land inside the payload at 30.
        got = feed(parser, extFrame, 1, 2, 3, 12, 23, 30);
        assertEquals(1, got.size());
        assertEquals(1, switched.get());
        assertEquals(CommandType.CMD_MEETING_CONTROL, got.get(0).getType());
        ExtendedHeader header = (ExtendedHeader) got.get(0).getHeader();
        assertEquals(7, header.sentCount);
        assertEquals(5, header.ackCount);
        assertArrayEquals(payload(40), got.get(0).getData());

        // a payload too long for the u16 length goes out in the extended form; frames without
        // payload and several frames in one read each come out whole
        byte[] big = bytes(new Command(CommandType.CMD_DATA_STREAM, payload(70000)));
        byte[] empty = bytes(new Command(CommandType.CMD_KEEPALIVEBEEP));
        byte[] joined = new byte[big.length + empty.length + shortFrame.length];
        System.arraycopy(big, 0, joined, 0, big.length);
        System.arraycopy(empty, 0, joined, big.length, empty.length);
        System.arraycopy(shortFrame, 0, joined, big.length + empty.length, shortFrame.length);
        // The cut at 40000 falls inside the big payload, so the first piece yields nothing. The
        // second piece then finishes the big frame and carries the empty frame and the short frame
        // whole, which gives three commands from one feed.
        got = feed(parser, joined, 40000);
        assertEquals(3, got.size());
        assertArrayEquals(payload(70000), got.get(0).getData());
        assertEquals(CommandType.CMD_KEEPALIVEBEEP, got.get(1).getType());
        assertEquals(0, got.get(1).getData().length);
        assertEquals(CommandType.CMD_DATA4, got.get(2).getType());
    }

    @Test
    public void badMagicThrowsAndTheReaderGoesOnAfterReset()
    {
        CCommandParser parser = new CCommandParser();
        byte[] good = bytes(new AckPacket(3, 2).toCommand());
        // Two stray bytes come before a valid ack frame, so the first magic the parser sees is
        // wrong.
        byte[] wire = new byte[2 + good.length];
        wire[0] = 0x55;
        wire[1] = 0x55;
        System.arraycopy(good, 0, wire, 2, good.length);
        parser.feed(ByteBuffer.wrap(wire));
        try
        {
            parser.readPacket();
            fail("bad magic accepted");
        }
        catch (InvalidParameterException expected)
        {
            parser.reset(); // as AbstractConnection does
        }
        // The test expects the ack frame that followed the bad bytes to come out after reset, and
        // nothing after it.
        Command c = parser.readPacket();
        assertEquals(CommandType.CMD_DATA3_ACKPACKET, c.getType());
        assertNull(parser.readPacket());
    }

    @Test
    public void data4PacketsAckAndNackReadBackFromTheirFrames() throws Exception
    {
        CCommandParser parser = new CCommandParser();
        // The ids use a non-trivial value and the largest positive int, and the true flag is
        // expected to read back as encryption mode 1.
        Packet sent = new Packet(0x01020304, 0x7FFFFFFF, payload(17), true);
        Packet p = new Packet(feed(parser, bytes(sent.toCommand())).get(0));
        assertEquals(0x01020304, p.id);
        assertEquals(0x7FFFFFFF, p.ackId);
        assertEquals(1, p.getEncryptionMode());
        assertEquals(0, p.getChannel());
        assertArrayEquals(payload(17), p.getPayload());

        // A negative ack id checks that the signed value survives the round trip.
        AckPacket a = new AckPacket(feed(parser, bytes(new AckPacket(12, -2).toCommand())).get(0));
        assertEquals(12, a.id);
        assertEquals(-2, a.ackId);

        NackPacket n = new NackPacket(feed(parser, bytes(new NackPacket(20, 10, 11, 15).toCommand())).get(0));
        assertEquals(20, n.id);
        assertEquals(10, n.ackId);
        assertEquals(11, n.fromId);
        assertEquals(15, n.toId);
        // After the three frames, every fed byte has been consumed.
        assertTrue(parser.available() == 0);
    }
}
