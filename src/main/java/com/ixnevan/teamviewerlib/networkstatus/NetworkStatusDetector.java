/*
 * Keeps at most one ConnectivityReceiver registered on the application context, with start and
 * stop guarded by the class lock, and answers isOnline from the active network.
 */
package com.ixnevan.teamviewerlib.networkstatus;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

/**
 * Watches the connectivity of the device and reports every change as
 * EVENT_CONNECTIVITY_CHANGED.
 */
public class NetworkStatusDetector
{
    /**
     * Non-null after a successful start until stop; start uses it to tell that it is already
     * running.
     */
    private static ConnectivityReceiver receiver = null;

    private NetworkStatusDetector()
    {
    }

    /**
     * Registers for connectivity broadcasts; a second call while running does nothing.
     */
    public static synchronized void start()
    {
        Context context = TVApplication.getContext();
        // Without a context nothing is registered and receiver stays null, so a later start may
        // still succeed.
        if (context == null)
        {
            HtmlLogger.error("NetworkStatusDetector", "start(): no context");
            return;
        }
        if (receiver != null)
            return;

        receiver = new ConnectivityReceiver();
        // From here on each CONNECTIVITY_ACTION broadcast reaches ConnectivityReceiver.onReceive.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        HtmlLogger.info("NetworkStatusDetector", "started, online: " + isOnline());
    }

    public static synchronized void stop()
    {
        Context context = TVApplication.getContext();
        if (receiver != null && context != null)
        {
            context.unregisterReceiver(receiver);
            HtmlLogger.info("NetworkStatusDetector", "stopped");
        }
        receiver = null;
    }

    /**
     * @return true if the device has a connected network
     */
    public static boolean isOnline()
    {
        Context context = TVApplication.getContext();
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A missing manager or no active network counts as offline, and so does a network that is
        // still connecting.
        return info != null && info.isConnected();
    }
}
