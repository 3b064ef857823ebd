/*
 * Handles a tap on a connection settings dialog option: it asks the remote side to lock its
 * workstation through RemoteSettings, then dismisses that dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class ActionDialogClickListener implements View.OnClickListener
{
    /**
     * Only stored; onClick never reads it.
     */
    final ConnectionSettingsClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    ActionDialogClickListener(final ConnectionSettingsClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The lock request is sent before the dialog is dismissed, using the RemoteSettings handed
        // in when the dialog was built.
        this.input.sendLockWorkstation();
        this.dialog.dismiss();
    }
}
