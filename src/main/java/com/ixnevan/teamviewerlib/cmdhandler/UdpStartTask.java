/*
 * A background thread that starts UDP for the connection manager after a four-second delay. If UDP
 * is allowed, it marks UDP as initiating and requested and builds the UDP connection. It then
 * begins either plain UDP pings (V1) or the ping version handshake (V2).
 */
package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Initiate UDP connection
 * 
 */
class UdpStartTask extends Thread
{
  final ConnectionManager manager;
  final ProtocolVersion version;

  UdpStartTask(ConnectionManager manager, ProtocolVersion version)
  {
    this.manager = manager;
    this.version = version;
  }

  @Override
  public void run()
  {
    // wait 4 secs before starting
    try
    { sleep(4000); 
    } catch (InterruptedException e1) { 
    }

    // Reached after the full delay, or earlier if the sleep is interrupted, since the interrupt is
    // swallowed.
    com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP startUdp()");

    if (!manager.udpAllowed)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.info("ConnectionManager", "UDP disabled");
      return;
    }

    manager.setUdpState(UdpState.UDP_initactive);

    manager.udpRequested = true;
    manager.initUdpConnection();
    // If setup failed the task stops here, but UDP_initactive and udpRequested stay set.
    if (manager.udpConnection == null)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "UDP cannot initialize udp connection");
      return;
    }

    switch (version)
    {
      case V1:
        manager.startUdpPings();
        break;
      case V2:
        manager.initUdpPingVersionHandshake();
        break;
    }
  }

}
