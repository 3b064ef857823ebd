package com.ixnevan.teamviewerlib.cmdhandler.udp;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.AbstractConnection;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionHandler;
import com.ixnevan.teamviewerlib.cmdhandler.OutgoingMessage;
import com.ixnevan.teamviewerlib.cmdhandler.ShutdownMode;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandFilter;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.m.packetloss.PacketLossControl;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.udp.AckPacketsCommand;
import com.ixnevan.teamviewerlib.protocol.udp.ResendPacketsCommand;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.util.List;
import java.util.Random;

/**
 * UDP Connection handling with UDP specific paket loss control
 */
public class UdpConnection extends AbstractConnection implements CommandFilter
{
  private InetSocketAddress remoteAddress;
  /**
   * Updated only by reads that fit in the buffer; oversized datagrams leave it unchanged.
   */
  private InetSocketAddress lastSenderAddress;
  private PacketLossControl plc;
  private int               localPort = -1;
  /**
   * Stamped into every outgoing packet, sequenced or plain.
   */
  private short             sessionId;

  /**
   * create new UDP connection
   */
  public UdpConnection(short sessionId) throws IOException
  {
    super(new UdpCommandParser());
    
    logTag = "TV_UdpConnection";
    this.sessionId = sessionId;
    // A datagram that fills all 1300 bytes is treated as oversized and reported as 0 bytes read.
    readBufferSize = 1300;

    DatagramChannel ch = DatagramChannel.open();
    ch.configureBlocking(false);

    channel = ch;

    // random port in the dynamic range, retried in steps of 10
    localPort = 49152 + (new Random().nextInt(16283));
    // Ports tried are start, start+10 … start+100, which is 11 attempts; the last SocketException
    // is rethrown. Highest start is 49152 + 16282 = 65434, so at most 65534 is tried.
    int to = localPort + 100;
    boolean bound = false;

    while(!bound)
    {
      try
      {
        InetSocketAddress bindAddress = new InetSocketAddress(localPort);

        ch.socket().bind(bindAddress);
        bound = true;
      }
      catch(SocketException e)
      {
        if(localPort < to)
          localPort += 10;
        else
        {
          ch.close();
          throw e;
        }
      }
    }
    
    // start receiving of packets as soon as channel is ready.
    ConnectionHandler.getInstance().setInterestOps(this, SelectionKey.OP_READ);
    
    // Set only after the channel is bound and registered for reads.
    registered = true;
  }


  /**
   * handle resend packets command
   */
  private void handleResendPackets(Command cmd)
  {
    // A malformed resend request is logged and dropped. Without plc the request is ignored.
    try
    {
      final ResendPacketsCommand rpcmd = new ResendPacketsCommand(cmd);

      if(plc != null)
      {
        plc.resendLostPackets(rpcmd.fromId, rpcmd.toId);
      }
    }
    catch(CommandParseException e)
    {
      HtmlLogger.error(logTag, "handleResendPackets " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * handle ack packets command
   */
  private void handleAckPackets(Command cmd)
  {
    // A malformed ack is logged and dropped. Without plc it is ignored.
    try
    {
      final AckPacketsCommand acmd = new AckPacketsCommand(cmd);

      if(plc != null)
      {
        plc.onPacketRangeLost(acmd.fromId, acmd.toId);
      }
    }
    catch(CommandParseException e)
    {
      HtmlLogger.error(logTag, "handleAckPackets " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * write Packet to channel
   */
  @Override
  protected final int writeMessage(OutgoingMessage packet)
  {
    DatagramChannel chan = (DatagramChannel)channel;
    // Returns -1 on IOException. In non-blocking mode send may also return 0 when there is no room
    // to send.
    int sent = -1;

    try
    {
      sent = chan.send(packet.buffer, packet.address);
    }
    catch(IOException e)
    {
      HtmlLogger.error(logTag, "channelWrite exception " + e.getMessage());
    }

    return sent;
  }


  @Override
  protected final int readBuffer(ByteBuffer readBuffer)
  {
    DatagramChannel chan = (DatagramChannel)channel;
    int bytesRead = -1;

    try {
      // In non-blocking mode receive returns null when no datagram is waiting. Excess bytes of a
      // larger datagram are discarded.
      final InetSocketAddress address = (InetSocketAddress)chan.receive(readBuffer);

      // Counts bytes from position 0, so the buffer must be empty before the call.
      bytesRead = readBuffer.position();

      // A full buffer may mean truncation, so the datagram is dropped and its sender is not
      // recorded.
      if(bytesRead < readBufferSize)
        lastSenderAddress = address;
      else
        bytesRead = 0;
    }
    catch (IOException e)
    {
      HtmlLogger.error(logTag, "channelRead exception " + e.getMessage());
    }

    return bytesRead;
  }


  @Override
  protected void finishConnect()
  {
    assert (false) : "never called for UDP";
    HtmlLogger.error(logTag, "operationConnect on UDP");
  }


  @Override
  public final void sendPacket(EncryptionInfo enc)
  {
    sendPacketTo(enc, remoteAddress);
  }

  /**
   * send Packet to specified address
   */
  public final void sendPacketTo(EncryptionInfo enc, InetSocketAddress address)
  {
    // plc is read once, so the null check and the use see the same instance even if
    // closeImmediately clears the field.
    PacketLossControl tmpPlc = this.plc;

    if(tmpPlc != null)
    {
      // With plc, packets are sequenced and handed to plc before queueing; without plc they go out
      // plain.
      SequencedPacket sp = new SequencedPacket(enc, sessionId);
      tmpPlc.writeAdditionalHeader(sp);
      enqueueWrite(address, sp.toBuffer());
    }
    else
    {
      PlainPacket pp = new PlainPacket(enc, sessionId);
      enqueueWrite(address, pp.toBuffer());
    }
  }

  /**
   * send command to specified address through the packet loss control
   */
  public final void sendCommandTo(Command cmd, InetSocketAddress address)
  {
    // Needs setupPlc to have run: plc is used here without a null check.
    SequencedPacket sp = new SequencedPacket(cmd, sessionId);

    plc.writeAdditionalHeader(sp);
    enqueueWrite(address, sp.toBuffer());
  }

  public final void setRemoteAddress(InetSocketAddress address)
  {
    remoteAddress = address;
  }

  /**
   * Set (peer's) source verifier
   * @param sv source verifier
   */
  public final void setSourceVerifier(short sv)
  {
    // The parser must be a UdpCommandParser or the cast throws. sv is widened to int.
    if(parser instanceof ProtectedUdpCommandParser)
       ((ProtectedUdpCommandParser)parser).setSourceVerifier(sv);
    else   
      ((UdpCommandParser)parser).setSourceVerifier(sv);
  }

  /**
   * shut the connection down completely
   */
  @Override
  protected void onInvalidKey()
  {
    close(ShutdownMode.Complete);
  }

  /**
   * send command to remote address
   * @param cmd command
   */
  @Override
  public final void sendCommand(Command cmd)
  {
    sendCommandTo(cmd, remoteAddress);
  }

  @Override
  public void closeImmediately(boolean clear)
  {
    DatagramChannel dch = (DatagramChannel)channel;

    HtmlLogger.info(logTag, "UDP closeImmediately(): isOpen=" + dch.isOpen());

    // Cleared first, so sending paths and accept fall back to the no-plc behaviour.
    plc = null;

    try
    {
      dch.close();
    }
    catch(IOException e)
    {
      HtmlLogger.error(logTag, "closeImmediately(): close " + e.getMessage());
    }
    
    ConnectionHandler.getInstance().setInterestOpsChecked(this, 0, true);
  }

  @Override
  public boolean accept(Command cmd)
  {
    // Without plc every received command is passed on.
    return (plc != null) ? plc.processPacket(cmd) : true;
  }

  /**
   * dispatch commands to PacketLossControl
   */
  public final void handleControlCommand(Command command)
  {
    switch(command.getType())
    {
      case CMD_UDP_RESENDPACKETS:
        handleResendPackets(command);
        break;
      case CMD_UDP_ACKPACKETS:
        handleAckPackets(command);
        break;
    }
  }

  /**
   * Returns the locally bound port chosen in the constructor.
   */
  public final int getLocalPort()
  {
    return localPort;
  }


  /**
   * Sender of the last accepted datagram. It is null if none has arrived or a read found nothing
   * waiting.
   */
  public final InetSocketAddress getLastSenderAddress()
  {
    return lastSenderAddress;
  }

  /**
   * activate packet loss control
   */
  public final void setupPlc()
  {
    HtmlLogger.info(logTag, "UDP setup plc");
    // The new parser has a 16-byte header and verifier 0. A verifier set before this call is lost,
    // so set it again afterwards.
    parser = new ProtectedUdpCommandParser();
    
    plc = new PacketLossControl(sessionId, this);
    // From here on accept passes received commands through plc.
    setCommandFilter(this);
  }
  
  
  public final boolean isPlcEnabled()
  {
    // Returns plc's pending-resend result, not merely whether plc exists; false without plc.
    return (plc != null) ? plc.resendPendingRequests() : false;
  }


  /**
   * @return PlC state 
   */
  public PacketId getPlcState()
  {
    // Stays NONE when plc is not set up.
    PacketId packetId = PacketId.NONE;
    PacketLossControl tmpPlc = plc;

    if(tmpPlc != null)
    {
      packetId = tmpPlc.nextAckId();
    }

      return packetId;
  }

  /**
   * Get commands that were not acknowledged and are flushed from the send cache
   *
   * @return Flushed command list, null if packet loss control is not set up
   */
  public final List getFlushedCommands()
  {
    // Stays null when plc is not set up.
    List cmds = null;
    PacketLossControl tmpPlc = plc;

    if(tmpPlc != null)
      cmds = tmpPlc.getCachedPackets();
    else
    {
      HtmlLogger.error(logTag,"getFlushSendCacheCommands(): plc is null");
    }

    return cmds;
  }

}
