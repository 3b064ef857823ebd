/*
 * Switches the remote view to the monitor the client activity has selected, then closes the
 * connection settings dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class ChangeMonitorClickListener implements View.OnClickListener
{
    final ConnectionSettingsClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    ChangeMonitorClickListener(final ConnectionSettingsClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        HtmlLogger.info("Connection Settings", "Change monitor selected");
        // selectedMonitor is read through the outer listener's activity at tap time, so a
        // selection made after the dialog opened is the one applied. The second argument is always
        // true here.
        this.input.setCurrentMonitor(this.outer.activity.selectedMonitor, true);
        this.dialog.dismiss();
    }
}
