/*
 * Negative-button listener for the dialog built by InternetLostHandler; a click only calls
 * onConfirm on the dialog callback it receives.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class InternetLostNegativeListener implements DialogButtonListener {
    InternetLostNegativeListener(InternetLostHandler handler) {
        owner = handler;
    }

    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        dialogCallback.onConfirm();
    }

    final InternetLostHandler owner;
}
