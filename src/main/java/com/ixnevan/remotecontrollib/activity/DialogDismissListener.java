/*
 * Handles a dialog button by confirming the dialog through its callback, with no other effect on
 * the activity.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class DialogDismissListener implements DialogButtonListener {
    final ClientActivity activity;

    DialogDismissListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    @Override
    public void onButtonClick(DialogCallback dialogcallback) {
        dialogcallback.onConfirm();
    }
}
