package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Runs every 55 s while the router carries the session: sends the keep-alive beep to the router.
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
        manager.sendKeepAliveBeep();
    }
}
