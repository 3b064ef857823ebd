/*
 * Sends one Windows UI control event for the centred start menu to the remote side when that
 * option is tapped in the UI events menu, then closes the menu dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.UiControlKey;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class StartMenuClickListener implements View.OnClickListener
{
    final ShowUiEventsMenuClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    StartMenuClickListener(final ShowUiEventsMenuClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The mask has only the START_MENU_CENTER bit set, the same bit tested before this option
        // was offered.
        this.input.sendWinUIControlEvent(1 << UiControlKey.START_MENU_CENTER.getValue());
        this.dialog.dismiss();
    }
}
