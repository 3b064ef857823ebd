/*
 * When run, this only acts if the manager's carrier is UDP. It treats lastRouterState as a
 * millisecond timestamp and reports ACTION_UDP_RECEIVE_TIMEOUT for the current session through
 * SessionManager when too much time has passed.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class UdpReceiveTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    UdpReceiveTimeoutTask(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        if(manager.getCarrier() == TransportMode.UDP)
        {
            long curtime = System.currentTimeMillis();
            long state = manager.lastRouterState;
            // nothing received for more than 60 seconds
            if(state > 0 && curtime - state > 60000L)
            {
                SessionManager smgr = SessionManager.getInstance();
                smgr.onConnectionState(smgr.getSessionId(), ActionCode.ACTION_UDP_RECEIVE_TIMEOUT);
            }
        }
    }
}
