/*
 * Sends one Windows UI control event for the apps bar to the remote side when that option is
 * tapped in the UI events menu, then closes the menu dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.UiControlKey;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class AppsBarClickListener implements View.OnClickListener
{
    final ShowUiEventsMenuClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    AppsBarClickListener(final ShowUiEventsMenuClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The event is a bit mask with one bit set at the key's position, the same bit
        // ShowUiEventsMenuClickListener tests before offering this option. For example, a value of
        // 2 gives 1 << 2 = 4.
        this.input.sendWinUIControlEvent(1 << UiControlKey.APPS_BAR.getValue());
        this.dialog.dismiss();
    }
}
