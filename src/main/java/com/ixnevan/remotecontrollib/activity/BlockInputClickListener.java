/*
 * Toggles blocking of the remote partner's input from the connection settings dialog. It first
 * checks whether the session allows input to be disabled, and shows an unsupported-feature message
 * if it does not. When blocking is allowed, it reads the current BlockInputState from
 * RemoteSettings and picks the next state: unblocked goes to blocked, and both blocked and black
 * screen go back to unblocked. The dialog is dismissed on every path.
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
import com.ixnevan.teamviewerlib.settings.BlockInputState;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;

class BlockInputClickListener implements View.OnClickListener
{
    final ConnectionSettingsClickListener outer;
    final SessionInfo session;
    final RemoteSettings input;
    final SessionHandler sessionControl;
    final TVDialog dialog;
    
    BlockInputClickListener(final ConnectionSettingsClickListener outer, final SessionInfo session, final RemoteSettings input, final SessionHandler sessionControl, final TVDialog dialog) {
        this.outer = outer;
        this.session = session;
        this.input = input;
        this.sessionControl = sessionControl;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // canDisableInput is read from SessionInfo at tap time, not when the dialog was built.
        if (this.session.canDisableInput) {
            HtmlLogger.info("Connection Settings", "block remote input selected");
            final BlockInputState state = this.input.getInputBlockState();
            switch (state) {
                case NotBlocked: {
                    final BlockInputState newState = BlockInputState.InputBlocked;
                    // Blocking needs the handler to be a RemoteControlSession; any other handler
                    // type only logs, and the state stays NotBlocked.
                    if (this.sessionControl instanceof RemoteControlSession) {
                        // This listener sets InputBlocked only when askForDisablingRemoteInput
                        // returns false. When it returns true, this listener sets no state.
                        if (!((RemoteControlSession)this.sessionControl).askForDisablingRemoteInput()) {
                            this.input.setInputBlockState(newState);
                            break;
                        }
                        break;
                    }
                    else {
                        HtmlLogger.info("TV_ClientActivity", "c is not a SessionRemoteControl");
                        break;
                    }
                }
                case InputBlocked: {
                    final BlockInputState newState = BlockInputState.NotBlocked;
                    this.input.setInputBlockState(newState);
                    break;
                }
                // A black screen also counts as blocked input, so leaving it goes straight to
                // NotBlocked, not back to InputBlocked.
                case BlackScreen: {
                    final BlockInputState newState = BlockInputState.NotBlocked;
                    this.input.setInputBlockState(newState);
                    break;
                }
            }
        }
        else {
            TVApplication.showMessage(StringResources.supportedFeatureMessage_NoBlockInput, (Activity) null);
            HtmlLogger.warning("Connection Settings", "Disable Input not supported by partner");
        }
        // Runs after both branches, so the dialog closes even when the feature is refused or the
        // state is left unchanged.
        this.dialog.dismiss();
    }
}
