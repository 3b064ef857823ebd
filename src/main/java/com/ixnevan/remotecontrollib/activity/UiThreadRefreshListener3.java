/*
 * Responds to any event, whatever its type or properties, by posting a client refresh to the
 * activity's UI thread. The refresh then runs on that thread, whichever thread delivered the
 * event.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class UiThreadRefreshListener3 implements EventListener {
    final ClientActivity activity;

    UiThreadRefreshListener3(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    @Override
    public void handleEvent(EventType eventtype, EventProperties eventproperties) {
        activity.runOnUiThread(new UiRefreshRunnable3(this));
    }
}
