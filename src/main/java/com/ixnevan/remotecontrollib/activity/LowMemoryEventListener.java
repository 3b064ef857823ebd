/*
 * Reacts to a low-memory event by posting a LowMemoryWarningTask to the session settings
 * activity's UI thread. The event type and properties are ignored.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class LowMemoryEventListener implements EventListener
{
    final SessionSettingsActivity activity;
    
    LowMemoryEventListener(SessionSettingsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleEvent(final EventType eventType, final EventProperties eventProperties) {
        // The warning dialog is built on the UI thread through runOnUiThread, whatever thread
        // delivers the event.
        this.activity.runOnUiThread(new LowMemoryWarningTask(this));
    }
}
