/*
 * Routes each command from the keep-alive channel to the manager while holding the manager's
 * monitor. Any connection state other than Ok restarts the keep-alive instead. An identify reply
 * is answered with a router ping, buddy payloads go to processIncoming, and connect requests go to
 * handleConnectRequest. Beep, disconnect and session-id commands are ignored, other types are
 * logged as unexpected, and parse failures are logged without being rethrown.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.ConnectRequestCommand;
import com.ixnevan.teamviewerlib.protocol.IdentifyCommand;
import com.ixnevan.teamviewerlib.protocol.RawMessage;

class KeepAliveCommandListener implements CCommandListener {
    final KeepAliveManager keepAlive;

    KeepAliveCommandListener(KeepAliveManager keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public void onCommand(ConnectionState state, Command cmd, ChannelConnection connection) {
        // Holding the same monitor as the manager's synchronized methods keeps command handling
        // from interleaving with connect, disconnect or timer callbacks.
        synchronized (keepAlive) {
            // A failed or closed channel is not inspected further; restart tears the connection
            // down and reconnects if the manager was online or connecting.
            if (state != ConnectionState.Ok) {
                keepAlive.restart();
                return;
            }
            CommandType type = cmd.getType();

            try {
                switch (type) {
                    case CMD_IDENTIFY:
                        IdentifyCommand id = new IdentifyCommand(cmd);
                        HtmlLogger.info("KeepAlive", "received CMD_IDENTIFY id=" + id.id);
                        // The ping's reply completes the handshake: handlePingRouterResponse sets
                        // the state to Online and cancels the 10-second timeout.
                        keepAlive.sendPingRouter();
                        break;
                    case CMD_KEEPALIVEBEEP:
                    case CMD_DISCONNECT:
                    case CMD_SESSIONID:
                        break;
                    case CMD_BUDDY:
                    case CMD_BUDDY_ENCRYPTED:
                        RawMessage msg = new RawMessage(cmd);
                        keepAlive.processIncoming(msg);
                        break;
                    case CMD_REQUESTCONNECT:
                        ConnectRequestCommand requestCmd = new ConnectRequestCommand(cmd);
                        keepAlive.handleConnectRequest(requestCmd);
                        break;
                    default:
                        HtmlLogger.warning("KeepAlive", "received unexpected command type " + type);
                        break;
                }
            } catch (CommandParseException e) {
                HtmlLogger.error("KeepAlive", "processCCommand " + type + " " + e.getMessage());
            }
        }
    }
}
