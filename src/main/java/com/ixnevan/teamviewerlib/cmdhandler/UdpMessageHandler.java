/*
 * Dispatches commands that arrive on the UDP and router channels for the connection manager. A
 * failed status triggers recovery: either a carrier switch back to the router or a reconnect when
 * a session id is known. If neither applies, the failure goes to the manager's listener, as does
 * every command not handled here. Carrier-switch commands drive the switch state through
 * beginCarrierSwitch and resetCarrierSwitch, UDP control commands go to the UDP connection, and a
 * flush-send-buffer command replays its buffered commands back through onCommand. Most state lives
 * on the shared ConnectionManager, which these methods read and update directly.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.os.SystemClock;

import com.ixnevan.teamviewerlib.m.command.CCommandParser;
import com.ixnevan.teamviewerlib.m.command.CCommandReader;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.packetloss.PacketId;
import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpConnection;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.DisconnectCommand;
import com.ixnevan.teamviewerlib.commands.SessionIdCommand;
import com.ixnevan.teamviewerlib.commands.udp.Carrier;
import com.ixnevan.teamviewerlib.commands.udp.CarrierSwitchCommand;
import com.ixnevan.teamviewerlib.commands.udp.CarrierSwitchState;
import com.ixnevan.teamviewerlib.commands.udp.FlushSendBufferCommand;
import com.ixnevan.teamviewerlib.commands.udp.UdpPingCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;

/**
 * Handle messages that arrive on UDP connection
 * 
 */
class UdpMessageHandler implements CCommandListener
{
  final ConnectionManager connection;

  UdpMessageHandler(ConnectionManager connection)
  {
    this.connection = connection;
  }

  @Override
  public final void onCommand(ConnectionState status, Command command, ChannelConnection source)
  {
    CommandType cmdType;
    // The listener is read once, so every forward in this call uses the same reference even if the
    // manager's field changes meanwhile.
    CCommandListener cmdListener = connection.listener;

    if (status != ConnectionState.Ok)
    {
      // invalid status code
      if (source == connection.getActiveConnection())
      {
        // a problem on active connection
        if (connection.getCarrier() == TransportMode.UDP)
        {
          // On the UDP carrier, a failure while isUdpReady is false skips the reconnect branch
          // below, which applies only to a non-UDP carrier, and falls through to the listener.
          if (connection.isUdpReady())
          {
            connection.requestCarrierSwitch(Carrier.Router);
            return;
          }
        }
        else if (connection.sessionId != null)
        {
          connection.startReconnect();
          return;
        }
      }
      else
      // error on inactive connection
      {
        // A failure on the inactive channel still triggers a reconnect when a session is known.
        com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "got status code " + status + " from inactive connection");
        if (connection.sessionId != null)
        {
          connection.startReconnect();
          return;
        }
      }
      // Reached when no recovery path returned, for example when there is no session id yet, so
      // the listener handles the failure itself.
      if (cmdListener != null)
      {
        cmdListener.onCommand(status, command, source);
      }
    }
    else
    // status == ConnectionState.Ok
    {
      // keep track of last packet received, in milliseconds
      connection.lastRouterState = System.currentTimeMillis();
      cmdType = command.getType();

      try
      {
        switch (cmdType)
        {
          case CMD_SENDMODE_UDP:
            handleSendmodeUdp(command);
            break;
          case CMD_UDPPING:
            handleUdpPing(command);
            break;
          case CMD_UDPFLOWCONTROL:
            connection.handleUdpFlowControl(command);
            break;
          case CMD_UDP_HEARTBEAT:
            handleUdpHeartbeat();
            break;
          case CMD_CARRIER_SWITCH:
            handleCarrierSwitch(command);
            break;
          case CMD_UDP_FLUSH_SENDBUFFER:
            handleFlushSendBuffer(command);
            break;
          case CMD_KEEPALIVEBEEP:
            com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "received CMD_KEEPALIVEBEEP ");
            break;
          case CMD_UDP_RESENDPACKETS:
          case CMD_UDP_ACKPACKETS:
            // Read once into a local so the null check and the call use the same reference;
            // without a UDP connection these control commands are dropped.
            UdpConnection udpConnection = connection.udpConnection;
            if (udpConnection != null)
            {
              udpConnection.handleControlCommand(command);
            }
            break;
          // The router's disconnect is processed first, and then the router connection is shut
          // down in ReadOnly mode.
          case CMD_DISCONNECT_SWITCHEDTOUDP:
            connection.processRouterDisconnect(command);
            connection.routerConnection.close(ShutdownMode.ReadOnly);
            break;
          case CMD_SESSIONID:
            // The latest session id replaces any earlier one; the reconnect paths above and
            // ReconnectTask need it to be non-null.
            connection.sessionId = new SessionIdCommand(command);
            break;
          // Unlisted types go straight to the listener; default sits above CMD_DISCONNECT but ends
          // with break, so nothing falls through.
          default:
            if (cmdListener != null)
              cmdListener.onCommand(status, command, source);
            break;
          case CMD_DISCONNECT:
            // Before an end-of-session was sent, a disconnect belongs to the listener. After it,
            // only one from the router connection is answered with a DisconnectCommand followed by
            // disconnect(); replayed flush commands carry a null source and take the error branch.
            if (!connection.endSessionSent)
            {
              if (cmdListener != null)
                cmdListener.onCommand(status, command, source);
            }
            else
            {
              if (source == connection.routerConnection)
              {
                DisconnectCommand disconnectCmd = new DisconnectCommand();
                connection.send(disconnectCmd);
                connection.disconnect();
              }
              else
              {
                com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "received CMD_DISCONNECT not on router connection!");
              }
            }
            break;
        }
      } catch (CommandParseException e)
      {
        // A parse failure in any handler that throws is logged, and the command is dropped.
        com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "UDP processCCommand " + cmdType + " " + e.getMessage());
      }
    }
  }

  /**
   * Decodes CMD_CARRIER_SWITCH and routes it by its state, passing on the carrier it names.
   */
  private void handleCarrierSwitch(Command aCommand)
  {
    try
    {
      CarrierSwitchCommand carrierSwitch = new CarrierSwitchCommand(aCommand);

      switch (carrierSwitch.state)
      {
        case Request:
          processCarrierSwitchRequest(carrierSwitch.carrier);
          break;
        case Finished:
          processCarrierSwitchFinished(carrierSwitch.carrier);
          break;
        case Aborted:
          processCarrierSwitchAborted(carrierSwitch.carrier);
          break;
        default:
          com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP invalid state '" + carrierSwitch.state + "' in CMD_CARRIER_SWITCH");
          break;
      }
    } catch (CommandParseException e)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "UDP cannot parse CMD_CARRIER_SWITCH command");
    }
  }

  private void processCarrierSwitchRequest(Carrier carrier)
  {
    com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP processCarrierSwitchRequest(" + carrier + ")");
    // Marks the switch as in progress before acting, so each branch that completes or refuses it
    // must call resetCarrierSwitch.
    connection.beginCarrierSwitch(carrier);
    CarrierSwitchCommand carrierSwitch;

    switch (carrier)
    {
      case UDP:
        if (connection.getCarrier() == TransportMode.UDP)
        {
          // already on UDP
          carrierSwitch = new CarrierSwitchCommand(carrier, CarrierSwitchState.Finished);
          connection.sendCarrierSwitch(carrierSwitch);
          connection.resetCarrierSwitch();
        }
        else
        {
          // A switch to UDP is only started here, with the V2 handshake; no Finished reply is sent
          // and the switch stays in progress.
          connection.start(ProtocolVersion.V2);
        }
        break;
      case Router:
        // Already on TCP, so Finished is confirmed right away.
        if (connection.getCarrier() == TransportMode.TCP)
        {
          // already on router channel
          carrierSwitch = new CarrierSwitchCommand(carrier, CarrierSwitchState.Finished);
          connection.sendCarrierSwitch(carrierSwitch);
          connection.resetCarrierSwitch();
        }
        else
        {
          // The switch happens before the Finished reply, so the peer is told only after this side
          // has moved.
          connection.switchToRouter();
          carrierSwitch = new CarrierSwitchCommand(carrier, CarrierSwitchState.Finished);
          connection.sendCarrierSwitch(carrierSwitch);
          connection.resetCarrierSwitch();
        }
        break;
      default:
        // Any other carrier is refused with an Aborted reply.
        com.ixnevan.teamviewerlib.HtmlLogger.warning("ConnectionManager", "processCarrierSwitchRequest(): unsupported carrier: " + carrier);
        carrierSwitch = new CarrierSwitchCommand(carrier, CarrierSwitchState.Aborted);
        connection.sendCarrierSwitch(carrierSwitch);
        connection.resetCarrierSwitch();
        break;
    }
  }

  private void processCarrierSwitchFinished(Carrier carrier)
  {
    com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP processCarrierSwitchFinished(" + carrier + ")");
    // Local switch state is cleared first; the connection then follows the peer to UDP or Router
    // if it is not already there, and other carriers are ignored.
    connection.resetCarrierSwitch();
    switch (carrier)
    {
      case UDP:
        if (connection.getCarrier() == TransportMode.UDP)
        {
          // already on UDP
        }
        else
        {
          connection.switchToUdp();
        }
        break;
      case Router:
        if (connection.getCarrier() == TransportMode.TCP)
        {
          // already on router channel
        }
        else
        {
          connection.switchToRouter();
        }
        break;
    }
  }

  private void processCarrierSwitchAborted(Carrier carrier)
  {
    com.ixnevan.teamviewerlib.HtmlLogger.warning("ConnectionManager", "UDP processCarrierSwitchAborted(" + carrier + ")");
    // Only the local switch state is cleared; the current carrier is kept.
    connection.resetCarrierSwitch();
  }

  private void handleUdpPing(Command cmd) throws CommandParseException
  {
    com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP handleUDPPing()");

    // Pings are ignored entirely when UDP is disabled, so no punch timer is armed.
    if (!connection.udpAllowed)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP handleUDPPing(): UDP is not allowed");
    }
    else
    {
      // The punch timer is armed before the ping is parsed, so it runs even if UdpPingCommand
      // throws; that exception reaches the catch in onCommand.
      connection.udpPunchTimer.scheduleOnce(2000L);
      UdpPingCommand ping = new UdpPingCommand(cmd);
      connection.onUdpPingReceived(ping);
    }
  }

  private void handleUdpHeartbeat()
  {
    // Stamped with the uptime clock, while lastRouterState uses wall-clock time, so the two values
    // cannot be compared.
    connection.lastUdpSwitchTime = SystemClock.uptimeMillis();
  }

  // The flush command holds a list of packet ids followed by the commands themselves;
  // commands newer than the last received packet are forwarded.
  private void handleFlushSendBuffer(Command cmd)
  {    
    UdpConnection udpConnection = connection.udpConnection;
    if (udpConnection == null)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "handleFlushSendBuffder(): udpConnection is null");
      return;
    }
    // The packet-loss state gives the newest packet received; when it has none, the manager's
    // lastPacketId is used as the starting point.
    PacketId lastPktId = udpConnection.getPlcState();
    if (lastPktId == PacketId.NONE)
    {
      lastPktId = connection.lastPacketId;
    }
    Command ccmd;
    int len;
    FlushSendBufferCommand flushSendBufCmd;
    // parse cmd
    try
    {
      flushSendBufCmd = new FlushSendBufferCommand(cmd);

      len = flushSendBufCmd.data.length;
      // The data must hold count four-byte ids plus at least one byte of commands. For example,
      // count 3 needs more than 12 bytes, so 12 or fewer is rejected.
      if ((len <= flushSendBufCmd.count * 4))
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "handleFlushSendBuffer(): cmd is invalid");
        return;
      }

      // flush send buffer: forward the commands whose packet id is on the list
      PacketId pid, startpid;
      startpid = lastPktId;
      // b1 views the id table and b2 the command bytes that follow it, both little-endian; the
      // i-th id pairs with the i-th parsed command.
      ByteBuffer b1 = ByteBuffer.wrap(flushSendBufCmd.data, 0, flushSendBufCmd.count * 4);
      ByteBuffer b2 = ByteBuffer.wrap(flushSendBufCmd.data, flushSendBufCmd.count * 4, flushSendBufCmd.data.length - (flushSendBufCmd.count * 4));
      b1.order(ByteOrder.LITTLE_ENDIAN);
      b2.order(ByteOrder.LITTLE_ENDIAN);

      CCommandReader myparser = new CCommandParser();
      myparser.setBuffer(b2);

      ccmd = cmd;
      for (int i = 0; i < flushSendBufCmd.count; i++)
      {
        try
        {
          ccmd = myparser.parseNext();// try to parse
        } catch (InvalidParameterException e)
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "handleFlushSendBuffer(): parse error: " + e.getMessage());
          // On a parse error the parser is reset and the matching id is consumed, so b1 stays in
          // step with the loop counter.
          myparser.reset();
          b1.getInt();
          continue;
        }
        pid = new PacketId(b1.getInt());
        
        // A null command ends the loop early, after its id has already been read.
        if (ccmd == null)
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "handleFlushSendBuffer(): ccmd is null. i=" + i + " n=" + flushSendBufCmd.count);
          break;
        }

        // forward pid on, if its > startpid
        if (pid.compareTo(startpid) > 0)
        {
          // Only commands whose id compares greater than startpid are replayed. They go through
          // onCommand with a null source, so they pass the same dispatch and refresh
          // lastRouterState.
          onCommand(ConnectionState.Ok, ccmd, null);
        }
      }

    } catch (CommandParseException e)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "UDP handleFlushSendBuffer(): " + e.getMessage());
      e.printStackTrace();
    }

  }

  // CMD_SENDMODE_UDP is ignored
  private void handleSendmodeUdp(Command cmd)
  {
  }


}
