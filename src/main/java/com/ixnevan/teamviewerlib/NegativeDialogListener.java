/*
 * Handles the Deny button of the incoming-connection dialog built in
 * LoginHandler.showIncomingDialog. On a click it removes its click-listener registration, which is
 * keyed by the handler's authDialog result code. It then confirms the returned dialog callback and
 * calls onUserRejected, which sends 0 to the partner and reports AuthDenied.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class NegativeDialogListener implements DialogButtonListener {

    final LoginHandler loginHandler;

    NegativeDialogListener(LoginHandler loginHnadler) {
        this.loginHandler = loginHnadler;
    }

    @Override
    public void onButtonClick(DialogCallback returnValue) {
        DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
        // authDialog must still be set here. LoginHandler.destroy clears it.
        dialog.removeClickListener(loginHandler, new TVDialogListenerMetaData("overrideUserAuthDialogNegative", loginHandler.authDialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));
        returnValue.onConfirm();
        loginHandler.onUserRejected();
    }
}
