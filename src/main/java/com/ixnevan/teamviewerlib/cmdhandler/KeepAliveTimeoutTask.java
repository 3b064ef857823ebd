/*
 * Fires 10 seconds after connectKeepAlive unless the router pong or disconnect cancels it first.
 * It then restarts the keep-alive under the manager's monitor.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.TimerTask;

class KeepAliveTimeoutTask extends TimerTask {
    final KeepAliveManager keepAlive;

    KeepAliveTimeoutTask(KeepAliveManager keepAliveManager) {
        keepAlive = keepAliveManager;
    }

    @Override
    public void run() {
        synchronized (keepAlive) {
            HtmlLogger.error("KeepAlive", "KeepAlive not ready after 10 seconds!");
            keepAlive.restart();
        }
    }
}
