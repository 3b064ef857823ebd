package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Fallback that calls disconnect() when the wait for the peer's CMD_DISCONNECT runs out.
 */
class DisconnectTimeoutTask implements Runnable
{
  final ConnectionManager connection;

  DisconnectTimeoutTask(ConnectionManager connection)
  {
    this.connection = connection;
  }

  @Override
  public void run()
  {
    // the disconnect was sent but no CMD_DISCONNECT arrived in time
    com.ixnevan.teamviewerlib.HtmlLogger.warning("ConnectionManager", "timeout while waiting for CMD_DISCONNECT");
    connection.disconnect();
  }
}
