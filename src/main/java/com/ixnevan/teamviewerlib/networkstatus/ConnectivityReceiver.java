/*
 * Receives the connectivity broadcasts that NetworkStatusDetector.start registers it for, logs the
 * current online state and fires EVENT_CONNECTIVITY_CHANGED through the EventHub singleton.
 */
package com.ixnevan.teamviewerlib.networkstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

class ConnectivityReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        HtmlLogger.info("NetworkStatusDetector", "connectivity changed, online: " + NetworkStatusDetector.isOnline());
        // Fired on each broadcast, with no check whether the online state actually changed.
        EventHub.getInstance().fire(EventType.EVENT_CONNECTIVITY_CHANGED);
    }
}
