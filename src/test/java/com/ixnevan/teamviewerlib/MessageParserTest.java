/*
 * Checks that Command messages written with toByteArray come back whole from MessageParser when
 * fed a few bytes at a time, and that the directed-data path of CommandHandler and the
 * numbered-packet path of CmdDataHandler keep delivering messages after deflated data that follows
 * the end of a zlib stream. The helper payload builds each message body, packet wraps it in a
 * CMD_DATA4 frame, and arrives polls the list that the registered listener fills.
 */
package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.cmdhandler.CmdDataHandler;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionState;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection.KeyValue;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.packet.DirectedCommand;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;
import stubs.partner.PartnerStub;

/**
 * Session messages written by Command and read back by the MessageParser that the session
 * handlers use, arriving in pieces as they do from the network.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageParserTest
{
    @Test
    public void messagesSplitAcrossChunksComeBackWithEveryValueType()
    {
        // One value of each kind goes in: int, long, short, byte, boolean, a non-ASCII string, a
        // byte array ending in 0xFF, and an int list with a negative entry and one above a byte,
        // so a wrong width, sign or text encoding shows up on read-back.
        Command first = new Command(CommandType.TVCmdChat);
        first.put(DisplayKey.Width, -123456);
        first.put(DisplayKey.Height, 0x1122334455667788L);
        // The short is read back through getInt at the Bpp assertion, so this also checks that -2
        // keeps its sign when widened.
        first.put(DisplayKey.Bpp, (short) -2);
        first.put(DisplayKey.MaxBPP, (byte) 0x7F);
        first.put(DisplayKey.Monitors, true);
        first.put(DisplayKey.CurrentMonitor, "Grüße \u20ac");
        first.put(DisplayKey.IsSingleWindow, new byte[] { 1, 2, 3, (byte) 0xFF });
        first.setListParam(DisplayKey.Quality, Arrays.asList(7, -1, 300), new IntListConverter());
        Command second = new Command(CommandType.TVCmdChat);
        second.put(DisplayKey.Width, 5);

        // Both messages are written back to back into one stream, so the parser has to find where
        // the first ends inside a chunk.
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(first.toByteArray(), 0, first.toByteArray().length);
        wire.write(second.toByteArray(), 0, second.toByteArray().length);
        byte[] bytes = wire.toByteArray();

        MessageParser parser = new MessageParser();
        List<Command> read = new ArrayList<Command>();
        // Chunks are 3 bytes long and the last one may be shorter: for 10 bytes the chunks start
        // at 0, 3 and 6 with 3 bytes each, and at 9 with 1 byte.
        for (int pos = 0; pos < bytes.length; pos += 3)
        {
            parser.addData(ByteBuffer.wrap(bytes, pos, Math.min(3, bytes.length - pos)));
            // After every chunk all complete messages are drained; readNext gives null while the
            // current message is still incomplete, so most chunks add nothing.
            for (Command c = parser.readNext(new CommandReader()); c != null; c = parser.readNext(new CommandReader()))
            {
                read.add(c);
            }
        }

        assertEquals(2, read.size());
        Command c = read.get(0);
        assertEquals(CommandType.TVCmdChat, c.getType());
        assertEquals(-123456, (int) c.getInt(DisplayKey.Width).value);
        assertEquals(0x1122334455667788L, (long) c.getLong(DisplayKey.Height).value);
        assertEquals(-2, (int) c.getInt(DisplayKey.Bpp).value);
        assertEquals(0x7F, (byte) c.getByte(DisplayKey.MaxBPP).value);
        assertTrue(c.getBoolean(DisplayKey.Monitors).value);
        assertEquals("Grüße \u20ac", c.getString(DisplayKey.CurrentMonitor).value);
        assertArrayEquals(new byte[] { 1, 2, 3, (byte) 0xFF }, c.getBytes(DisplayKey.IsSingleWindow).value);
        assertEquals(Arrays.asList(7, -1, 300), c.getListParam(DisplayKey.Quality, new IntListConverter()));
        // A key never put reports itself absent rather than giving a default value.
        assertFalse(c.getInt(DisplayKey.TileSize).isPresent());
        assertEquals(5, (int) read.get(1).getInt(DisplayKey.Width).value);
        // Once both messages are taken, no leftover bytes form a third.
        assertNull(parser.readNext(new CommandReader()));
    }

    /**
     * Deflated session data that comes after the end of its zlib stream: the handlers go on with
     * the data behind it, directed data (as the router connection hands it on) and numbered
     * packets alike.
     */
    @Test
    public void deflatedDataAfterTheEndOfItsStreamDoesNotStopTheHandlers() throws Exception
    {
        PartnerStub away = new PartnerStub("secret");
        away.partnerPresent = false; // the router takes the session's connection and passes nothing on
        try (StandInServer router = new StandInServer(away))
        {
            // The handler and listener set up here are reused for the packet path below, so both
            // paths report into the same list.
            FiletransferProperties session = new FiletransferProperties(null, KeyValue.EMPTY, SessionIds.DEFAULT);
            CommandHandler handler = new CommandHandler(session);
            handler.setState(com.ixnevan.teamviewerlib.m.command.ConnectionState.CLIENT);
            // A copy-on-write list is used because messages may be added from a handler thread
            // while arrives reads it on the test thread.
            List<Integer> read = new CopyOnWriteArrayList<Integer>();
            handler.setStatusListener(new ConnectionEventListener() {
                // Each message records its Width, which payload sets to its number i, so the list
                // shows which messages arrived and in what order.
                public void onMessageReceived(Command cmd) { read.add(cmd.getInt(DisplayKey.Width).value); }
                public void onEventReceived(ConnectionState state) { }
                public void destroy() { }
            });

            // message 1 ends the zlib stream, message 2 comes deflated after that end, message 3 plain
            for (int i = 1; i <= 3; i++)
                handler.connectionCallback.onCommand(ConnectionState.Ok,
                        new DirectedCommand((short) 0, (byte) (i < 3 ? 8 : 0), (byte) 0, -1, payload(i)).toCommand(), null);
            // Waiting for 3 proves the handler got past message 2; if it stopped there, arrives
            // gives up after 5 seconds and returns false.
            assertTrue("the directed-data handler stops at data after the end of the stream", arrives(read, 3));
            assertEquals(1, (int) read.get(0));

            // Cleared so the wait below can only be met by messages from the packet handler.
            read.clear();
            // The packet handler must be started before sendCommand feeds it frames.
            CmdDataHandler packets = new CmdDataHandler(handler, session, 0);
            packets.start();
            for (int i = 1; i <= 3; i++)
                packets.sendCommand(packet(i, i < 3 ? 8 : 0, payload(i)));
            assertTrue("the packet handler stops at data after the end of the stream", arrives(read, 3));
            assertEquals(1, (int) read.get(0));
        }
    }

    /** @return message i (its Width is i): deflated as a whole zlib stream for 1 and 2, plain for 3 */
    private static byte[] payload(int i)
    {
        Command c = new Command(CommandType.TVCmdChat);
        c.put(DisplayKey.Width, i);
        if (i == 3)
            return c.toByteArray();
        // Each deflated payload is a complete zlib stream of its own because finish is called, so
        // any data placed behind it lies after the end of that stream.
        Deflater deflater = new Deflater();
        deflater.setInput(c.toByteArray());
        deflater.finish();
        // 1000 bytes is ample for one small message; copyOf trims the buffer to the byte count
        // that deflate returns.
        byte[] out = new byte[1000];
        return Arrays.copyOf(out, deflater.deflate(out));
    }

    /** @return the CMD_DATA4 frame of this packet: i32 id, i32 ack id, u8 encryption (plain), u8 channel flags, data */
    private static com.ixnevan.teamviewerlib.m.command.Command packet(int id, int channel, byte[] data)
    {
        // The 10 header bytes are two 4-byte ids plus two 1-byte fields, all written little-endian
        // ahead of the data.
        ByteBuffer b = ByteBuffer.allocate(10 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(id).putInt(0).put((byte) 0).put((byte) channel).put(data);
        return new com.ixnevan.teamviewerlib.m.command.Command(com.ixnevan.teamviewerlib.protocol.CommandType.CMD_DATA4, b.array());
    }

    private static boolean arrives(List<Integer> read, int width) throws InterruptedException
    {
        // Polls every 10 ms for up to 5000 ms, looking for the given Width value rather than for a
        // list size.
        for (long end = System.currentTimeMillis() + 5000; !read.contains(width); Thread.sleep(10))
            if (System.currentTimeMillis() > end)
                return false;
        return true;
    }
}
