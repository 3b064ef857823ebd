/*
 * Handles the Allow button of the incoming-connection dialog built in
 * LoginHandler.showIncomingDialog. On a click it removes its click-listener registration, which is
 * keyed by the handler's authDialog result code. It then confirms the returned dialog callback and
 * calls onUserAccepted, which sends 1 to the partner and reports AuthOk.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class PositiveDialogListener implements DialogButtonListener {

    final LoginHandler loginHandler;
    PositiveDialogListener(LoginHandler loginHnadler) {
        this.loginHandler = loginHnadler;
    }

    @Override
    public void onButtonClick(DialogCallback returnvalue) {
        DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
        // Reads loginHandler.authDialog, which showIncomingDialog sets and LoginHandler.destroy
        // clears.
        dialog.removeClickListener(loginHandler, new TVDialogListenerMetaData("overrideUserAuthDialogPositive", loginHandler
                .authDialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
        returnvalue.onConfirm();
        loginHandler.onUserAccepted();
    }
}
