/*
 * Sends one Windows UI control event for the move menu to the remote side when that option is
 * tapped in the UI events menu, then closes the menu dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.UiControlKey;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class MoveMenuClickListener implements View.OnClickListener
{
    final ShowUiEventsMenuClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    MoveMenuClickListener(final ShowUiEventsMenuClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The mask has only the MOVE_MENU bit set, matching the bit that
        // ShowUiEventsMenuClickListener checked before adding this option.
        this.input.sendWinUIControlEvent(1 << UiControlKey.MOVE_MENU.getValue());
        this.dialog.dismiss();
    }
}
