/*
 * Runs when the connection has closed. It finishes the session settings activity and, on the first
 * run only, shows a connection-closed text built from the session's error message.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;

class ConnectionClosedTask implements Runnable
{
    final SessionSettingsListener listener;
    
    ConnectionClosedTask(SessionSettingsListener settingsListener) {
        super();
        this.listener = settingsListener;
    }
    
    public void run() {
        // The activity is finished on every run, including repeated ones, before the handled flag
        // is checked.
        this.listener.activity.finish();
        final boolean alreadyHandled;
        synchronized (this.listener.closeHandled) {
            // The old value is read first and the flag is then set to true, so only the first run
            // sees false and reaches the message.
            alreadyHandled = this.listener.closeHandled;
            this.listener.closeHandled = true;
        }
        // the "connection closed" message is shown only once
        if (alreadyHandled) {
            return;
        }
        final ConnectionProperties sessionProperties = SessionManager.getInstance().getSessionProperties();
        // formatString fills the connectionClosed template with the error message from
        // SessionManager's current session properties.
        TVApplication.showText(TVApplication.formatString(StringResources.connectionClosed, sessionProperties.getErrorMessage()));
    }
}
