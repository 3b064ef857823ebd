package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Runs every 4 s while the session runs over UDP: sends a heartbeat.
 */
class UdpHeartbeatTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    UdpHeartbeatTimeoutTask(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        manager.sendUdpHeartbeat();
    }
}
