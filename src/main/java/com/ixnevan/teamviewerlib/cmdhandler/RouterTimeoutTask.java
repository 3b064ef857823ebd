package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Runs when the router connection has been silent too long: starts a reconnect.
 */
class RouterTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    RouterTimeoutTask(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        HtmlLogger.warning("ConnectionManager", "Router timeout triggered");
        manager.startReconnect();
    }
}
