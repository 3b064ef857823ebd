/*
 * Reconnects to the stored session over a fresh TCP connection to the router. It needs a saved
 * session id and router host. It opens the socket under reconnectLock and publishes it as
 * pendingRouterConnection. It then arms the keep-alive timer and sends the reconnect and
 * initialize commands, whose replies go to reconnectListener.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.commands.InitializeClientCommand;
import com.ixnevan.teamviewerlib.commands.ReconnectToSessionCommand;
import com.ixnevan.teamviewerlib.commands.SessionIdCommand;

import java.io.IOException;

class ReconnectTask implements Runnable
{
  final ConnectionManager connection;

  ReconnectTask(ConnectionManager connection)
  {
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    TcpConnection newConnection;
    SessionIdCommand sessionData = connection.sessionId;
    // Without a saved session there is nothing to rejoin, so the reconnect fails before any
    // network work is done.
    if (sessionData == null)
    {
      connection.onReconnectFailed();
      return;
    }

    String addr = connection.routerHost;
    if (addr == null)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "reconnectToSession(): routerIP is null");
      connection.onReconnectFailed();
      return;
    }

    // Connecting and storing pendingRouterConnection happen together under reconnectLock; if the
    // connect throws, the field is left unchanged.
    synchronized (connection.reconnectLock)
    {
      try
      {
        newConnection = new TcpConnection(addr, connection.routerCommandQueue);
      } catch (IOException e)
      {
        // A connect error is reported through onReconnectFinished(false), unlike the missing-data
        // cases above, which use onReconnectFailed.
        com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "reconnectToSession(): Exception while connecting: " + e.getMessage());
        connection.onReconnectFinished(false);
        return;
      }

      connection.pendingRouterConnection = newConnection;
    }
    // established new connection, can send data

    connection.keepAliveTimer.scheduleOnce(6000);

    // The listener is swapped to reconnectListener before anything is sent, so replies go through it
    // rather than connectionListener.
    newConnection.setListener(connection.reconnectListener);
        
    Command cmd = new ReconnectToSessionCommand();
    newConnection.sendCommand(cmd);

    // Sent after the reconnect command, and carries the session and connection ids saved earlier.
    cmd = new InitializeClientCommand(sessionData.sessionId, sessionData.connectionId);
    newConnection.sendCommand(cmd);
  }
}
