package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Command first = new Command(CommandType.TVCmdChat);
        first.put(DisplayKey.Width, -123456);
        first.put(DisplayKey.Height, 0x1122334455667788L);
        first.put(DisplayKey.Bpp, (short) -2);
        first.put(DisplayKey.MaxBPP, (byte) 0x7F);
        first.put(DisplayKey.Monitors, true);
        first.put(DisplayKey.CurrentMonitor, "Grüße \u20ac");
        first.put(DisplayKey.IsSingleWindow, new byte[] { 1, 2, 3, (byte) 0xFF });
        first.setListParam(DisplayKey.Quality, Arrays.asList(7, -1, 300), new IntListConverter());
        Command second = new Command(CommandType.TVCmdChat);
        second.put(DisplayKey.Width, 5);

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(first.toByteArray(), 0, first.toByteArray().length);
        wire.write(second.toByteArray(), 0, second.toByteArray().length);
        byte[] bytes = wire.toByteArray();

        MessageParser parser = new MessageParser();
        List<Command> read = new ArrayList<Command>();
        for (int pos = 0; pos < bytes.length; pos += 3)
        {
            parser.addData(ByteBuffer.wrap(bytes, pos, Math.min(3, bytes.length - pos)));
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
        assertFalse(c.getInt(DisplayKey.TileSize).isPresent());
        assertEquals(5, (int) read.get(1).getInt(DisplayKey.Width).value);
        assertNull(parser.readNext(new CommandReader()));
    }
}
