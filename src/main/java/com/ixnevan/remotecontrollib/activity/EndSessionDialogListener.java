/*
 * Ends the remote session when the user presses the end-session dialog's positive button: it logs,
 * marks the activity as user-ended, unregisters itself, confirms the dialog and closes the
 * activity.
 */
package com.ixnevan.remotecontrollib.activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.PacketType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class EndSessionDialogListener implements DialogButtonListener {
    final ClientActivity activity;

    EndSessionDialogListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    @Override
    public void onButtonClick(DialogCallback dialogcallback) {
        HtmlLogger.info("TV_ClientActivity", "connection end triggered by user");
        // sessionState and endedByUser are set before the listener is removed and the activity
        // finishes, so both already show a user-ended session.
        activity.sessionState = PacketType.Ended;
        activity.endedByUser = true;
        // The metadata names the same key, result code and positive button, so the matching
        // registration is removed.
        ActivityManager2.getInstance().getDialog().removeClickListener(activity, new TVDialogListenerMetaData("endSessionDialogPositive", dialogcallback.getResultCode(), TVDialogListenerMetaData.Button.Positive));
        dialogcallback.onConfirm();
        // The activity is finished only after the dialog callback has been confirmed.
        activity.finish();
    }
}
