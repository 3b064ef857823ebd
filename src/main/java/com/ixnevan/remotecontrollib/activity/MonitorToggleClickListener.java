/*
 * Switches the remote screen between blocked input with the monitor on and a black screen, from
 * the connection settings dialog. It reads the current BlockInputState, swaps InputBlocked and
 * BlackScreen, and writes the result back before closing the dialog.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.settings.BlockInputState;

class MonitorToggleClickListener implements View.OnClickListener
{
    final ConnectionSettingsClickListener outer;
    final RemoteSettings input;
    final TVDialog dialog;
    
    MonitorToggleClickListener(final ConnectionSettingsClickListener outer, final RemoteSettings input, final TVDialog dialog) {
        this.outer = outer;
        this.input = input;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        BlockInputState state = this.input.getInputBlockState();
        switch (state) {
            // Turning the monitor off needs input to be blocked first. From NotBlocked the state
            // is only logged and kept as it is.
            case NotBlocked: {
                HtmlLogger.info("Connection Settings", "invalid state - monitor off while full control");
                break;
            }
            case InputBlocked: {
                state = BlockInputState.BlackScreen;
                break;
            }
            case BlackScreen: {
                state = BlockInputState.InputBlocked;
                break;
            }
        }
        // The state is written on every path, so in the NotBlocked case the unchanged state is set
        // again.
        this.input.setInputBlockState(state);
        this.dialog.dismiss();
    }
}
