/*
 * When run, logs a warning, detaches the listener from the manager's current UDP connection if
 * there is one, and starts UDP port setup again through initUdpPorts.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.cmdhandler.udp.UdpConnection;

class UdpInitTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    UdpInitTimeoutTask(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        HtmlLogger.warning("ConnectionManager", "UDP init timeout triggered");
        UdpConnection conn = manager.udpConnection;
        if(conn != null)
            conn.setListener(null);
        manager.initUdpPorts();
    }
}
