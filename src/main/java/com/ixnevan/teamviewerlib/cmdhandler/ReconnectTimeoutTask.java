/*
 * A Runnable that, when run, logs a warning and reports a failed reconnect to its
 * ConnectionManager through onReconnectFinished(false).
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

class ReconnectTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    ReconnectTimeoutTask(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        HtmlLogger.warning("ConnectionManager", "Reconnect timeout triggered");
        manager.onReconnectFinished(false);
    }
}
