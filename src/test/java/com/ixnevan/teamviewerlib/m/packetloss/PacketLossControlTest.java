/*
 * Runs two UdpConnections against each other on loopback with packet-loss control set up on both,
 * and drops one meeting control packet by briefly pointing the sender at a socket that never
 * reads. B detects the gap and asks for a resend. A's listener hands that request to A's
 * handleControlCommand, which sends the packet again. B then delivers it before the packets that
 * overtook it. A second test checks PacketId wrap-around ordering and LossTracker gap bookkeeping
 * without any sockets.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.cmdhandler.ShutdownMode;
import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpConnection;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.packet.ControlCommand;
import com.ixnevan.teamviewerlib.protocol.CommandType;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Packet-loss control of the UDP carrier: numbered meeting control packets between two
 * UdpConnections on the loopback interface, one of them lost on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketLossControlTest
{
    private static InetSocketAddress local(int port)
    {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
    }

    private static Command control(int n)
    {
        // Each control payload carries n and n * 3, so every delivered command identifies which
        // send it came from.
        return new ControlCommand(new byte[] { (byte) n, (byte) (n * 3) }).toCommand();
    }

    @Test
    public void aLostPacketIsRequestedResentAndDeliveredInOrder() throws Exception
    {
        UdpConnection a = new UdpConnection((short) 0x1111);
        UdpConnection b = new UdpConnection((short) -2);
        // A bound socket that nothing reads, so a datagram addressed to it never reaches B.
        DatagramSocket nowhere = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try
        {
            // Both ends set up packet-loss control before any address or listener is set.
            a.setupPlc();
            b.setupPlc();
            a.setRemoteAddress(local(b.getLocalPort()));
            b.setRemoteAddress(local(a.getLocalPort()));
            BlockingQueue<Command> atB = new LinkedBlockingQueue<Command>();
            List<Command> resendRequests = new ArrayList<Command>();
            // B's listener queues every command it delivers, so the poll order below is the
            // delivery order.
            b.setListener((state, cmd, src) -> { if (cmd != null) atB.add(cmd); });
            // the resend requests reach A's packet-loss control as UdpMessageHandler hands them on
            a.setListener((state, cmd, src) -> {
                if (cmd != null && cmd.getType() == CommandType.CMD_UDP_RESENDPACKETS)
                {
                    resendRequests.add(cmd);
                    a.handleControlCommand(cmd);
                }
            });

            a.sendCommand(control(1));
            assertEquals(1, atB.poll(5, TimeUnit.SECONDS).getData()[0]);
            // Packet 2 goes to the unread socket and is lost, while A still counts it as sent.
            a.setRemoteAddress(local(nowhere.getLocalPort()));
            a.sendCommand(control(2));
            a.setRemoteAddress(local(b.getLocalPort()));
            // Packets 3 and 4 reach B after a gap, which is what makes B ask for packet 2.
            a.sendCommand(control(3));
            a.sendCommand(control(4));
            // packet 2 arrives again after B asked for it; 3 and 4 waited for it
            assertEquals(2, atB.poll(5, TimeUnit.SECONDS).getData()[0]);
            a.sendCommand(control(5));
            for (int n = 3; n <= 5; n++)
            {
                Command c = atB.poll(5, TimeUnit.SECONDS);
                assertEquals(CommandType.CMD_MEETING_CONTROL, c.getType());
                assertArrayEquals(new byte[] { (byte) n, (byte) (n * 3) }, c.getData());
            }
            // Only one resend request is expected for the single lost packet.
            assertEquals(1, resendRequests.size());
            // B's state ends at the id of the fifth packet it received.
            assertEquals(new PacketId(5), b.getPlcState());
            assertTrue(atB.isEmpty());
        }
        finally
        {
            a.close(ShutdownMode.Complete);
            b.close(ShutdownMode.Complete);
            nowhere.close();
        }
    }

    @Test
    public void numberingRulesAcrossTheSignBitAndInsideAGap()
    {
        PacketId below = new PacketId(Integer.MAX_VALUE);
        // next() on Integer.MAX_VALUE crosses the sign bit, and the result must still order after
        // it at a distance of 1.
        PacketId above = below.next();
        assertTrue(below.isLessThan(above));
        assertEquals(1L, above.distanceFrom(below));
        assertEquals(-1, below.compareTo(above));

        // 5..8 missing, 6 arrives: 5 and 7..8 stay missing and the ack point stays before 5
        LossTracker tracker = new LossTracker();
        tracker.addMissingRange(new PacketId(5), new PacketId(8));
        // The first arrival of a missing id returns true, and a duplicate returns false.
        assertTrue(tracker.markReceived(new PacketId(6)));
        assertFalse(tracker.markReceived(new PacketId(6)));
        assertEquals(new PacketId(5), tracker.getFirstMissingId());
        assertTrue(tracker.markReceived(new PacketId(5)));
        assertEquals(new PacketId(7), tracker.getFirstMissingId());
        assertTrue(tracker.markReceived(new PacketId(8)));
        assertTrue(tracker.markReceived(new PacketId(7)));
        assertEquals(PacketId.NONE, tracker.getFirstMissingId());
    }
}
