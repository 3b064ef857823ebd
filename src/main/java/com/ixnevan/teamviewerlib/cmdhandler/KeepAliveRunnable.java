/*
 * Connect loop run on its own thread while the manager is ChangeToOnline. It asks the master for a
 * login, retrying every 500 ms when no response arrives or the connect fails. Other error codes
 * wait with exponential backoff, which a state change can cut short. A successful response is
 * passed to connectKeepAlive, and the thread ends once that reports the connection initiated.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.status.StatusReporter;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.protocol.ResponseCode;

import java.util.concurrent.TimeUnit;

class KeepAliveRunnable implements Runnable {
    final KeepAliveManager keepAlive;

    KeepAliveRunnable(KeepAliveManager keepAliveManager) {
        keepAlive = keepAliveManager;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("KeepAlive");
        HtmlLogger.info("KeepAlive", "start");
        int failedConnectionAttemps = 0;
        // The loop ends when the state leaves ChangeToOnline, for example after goOffline.
        while (keepAlive.state == KeepAliveState.ChangeToOnline) {
            MasterConnector master = new MasterConnector();
            LoginResult response = null;
            // When no reconnect is wanted, response stays null and the short 500 ms retry path
            // applies.
            if (StatusReporter.getInstance().shouldReconnect()) {
                EventHub.getInstance().fire(EventType.EVENT_KEEP_ALIVE_RECONNECTING);
                response = master.loginUser();
            }
            if (response == null || response.code != ResponseCode.NoError) {
                // These cases retry without increasing the failure count, so they never trigger
                // backoff.
                if (response == null || response.code == ResponseCode.ConnectFailed) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }
                if (failedConnectionAttemps < 10) {
                    failedConnectionAttemps++;
                }
                // The count is capped at 10, so waits run 2, 4, 8 and so on up to 1024 seconds.
                // For example, the third failure waits 1 << 3 = 8 seconds.
                int waitTime = 1 << failedConnectionAttemps;
                HtmlLogger.info("KeepAlive", "Connection to master failed, wait for " + waitTime);
                try {
                    keepAlive.lock.lock();
                    // updateOnlineState signals this condition, so a state change ends the wait
                    // early.
                    keepAlive.stateChanged.await(waitTime, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    keepAlive.lock.unlock();
                }
            } else {
                HtmlLogger.info("KeepAlive", "response received");
                boolean ready = keepAlive.connectKeepAlive(response);
                if (ready) {
                    return;
                }
                // A failed connectKeepAlive resets the backoff and tries another login.
                failedConnectionAttemps = 0;
            }
        }
        HtmlLogger.info("KeepAlive", "done");
    }
}
