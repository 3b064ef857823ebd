/*
 * Starts a reboot of the remote computer from the connection settings dialog when the session
 * reports that the partner supports it. Otherwise it shows an unsupported-feature message and logs
 * a warning.
 */
package com.ixnevan.remotecontrollib.activity;

import android.app.Activity;
import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class RemoteRebootClickListener implements View.OnClickListener
{
    final ConnectionSettingsClickListener outer;
    final TVDialog dialog;
    final SessionInfo session;
    
    RemoteRebootClickListener(final ConnectionSettingsClickListener outer, final TVDialog dialog, final SessionInfo session) {
        this.outer = outer;
        this.dialog = dialog;
        this.session = session;
    }
    
    public void onClick(final View view) {
        // Unlike the other settings options shown here, this one dismisses the dialog first,
        // before the reboot starts or the message is shown.
        this.dialog.dismiss();
        HtmlLogger.info("Connection Settings", "remote reboot selected");
        if (this.session.remoteReboot) {
            // The reboot itself is left to the client activity, reached through the outer
            // listener.
            this.outer.activity.rebootRemote();
        }
        else {
            TVApplication.showMessage(StringResources.supportedFeatureMessage_NoRemoteReboot, (Activity) null);
            HtmlLogger.warning("Connection Settings", "remote reboot not supported by partner");
        }
    }
}
