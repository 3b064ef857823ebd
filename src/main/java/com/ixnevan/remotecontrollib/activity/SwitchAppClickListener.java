/*
 * Sends one Windows UI control event for switching apps to the remote side when that option is
 * tapped in the UI events menu, then closes the menu dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.UiControlKey;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class SwitchAppClickListener implements View.OnClickListener
{
    final ShowUiEventsMenuClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    SwitchAppClickListener(final ShowUiEventsMenuClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The mask has only the SWITCH_APP bit set. For example, a key value of 4 would give 1 <<
        // 4 = 16.
        this.input.sendWinUIControlEvent(1 << UiControlKey.SWITCH_APP.getValue());
        this.dialog.dismiss();
    }
}
