/*
 * Sends a Ctrl+Alt+Del sequence to the remote computer from the connection settings dialog, but
 * only when the session reports that the partner supports it. Otherwise it shows an
 * unsupported-feature message and logs a warning instead.
 */
package com.ixnevan.remotecontrollib.activity;

import android.app.Activity;
import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class CtrlAltDelClickListener2 implements View.OnClickListener
{
    final ConnectionSettingsClickListener outer;
    final SessionInfo session;
    final RemoteSettings input;
    final TVDialog dialog;
    
    CtrlAltDelClickListener2(final ConnectionSettingsClickListener outer, final SessionInfo session, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.session = session;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        HtmlLogger.info("Connection Settings", "Ctrl+Alt+Del selected");
        // canCtrlAltDel is read from SessionInfo at tap time. When it is false, nothing is sent to
        // the remote side.
        if (this.session.canCtrlAltDel) {
            this.input.sendCtrlAltDel();
        }
        else {
            TVApplication.showMessage(StringResources.supportedFeatureMessage_NoSAS, (Activity) null);
            HtmlLogger.warning("Connection Settings", "Block Input not supported by partner");
        }
        // The dialog is dismissed after either branch, so it closes whether the sequence was sent
        // or the message was shown.
        this.dialog.dismiss();
    }
}
