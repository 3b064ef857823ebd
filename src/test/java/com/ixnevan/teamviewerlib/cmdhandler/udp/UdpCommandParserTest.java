package com.ixnevan.teamviewerlib.cmdhandler.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plain UDP frames as PlainPacket writes them, read by the UdpCommandParser of a UdpConnection
 * before packet-loss control is set up; the peer's source verifier must match once it is known.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpCommandParserTest
{
    @Test
    public void plainFramesAreReadOnlyFromTheExpectedSender()
    {
        short peer = (short) 0xBEEF; // above 0x7FFF: widened to a negative int
        byte[] payload = { 9, 8, 7, 6, 5 };
        UdpCommandParser parser = new UdpCommandParser();
        parser.setSourceVerifier(peer); // as UdpConnection.setSourceVerifier(short) passes it on

        parser.feed(new PlainPacket(new Command(CommandType.CMD_UDPPING, payload), peer).toBuffer());
        Command c = parser.nextCommand();
        assertEquals(CommandType.CMD_UDPPING, c.getType());
        assertArrayEquals(payload, c.getData());
        parser.feed(new PlainPacket(new Command(CommandType.CMD_UDP_HEARTBEAT), peer).toBuffer());
        assertEquals(CommandType.CMD_UDP_HEARTBEAT, parser.nextCommand().getType());

        parser.feed(new PlainPacket(new Command(CommandType.CMD_UDPPING, payload), (short) (peer + 1)).toBuffer());
        try
        {
            parser.nextCommand();
            fail("frame of another sender accepted");
        }
        catch (InvalidParameterException expected)
        {
        }
    }
}
