/*
 * Runs when the password dialog is cancelled. It reports AuthCancelledOrError to the connection,
 * then disables and dismisses the AuthDialog it was built for. LoginHandler.showPasswordDialog
 * installs it.
 */
package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.auth.AuthDialog;

class PasswordCancelListener implements DialogInterface.OnCancelListener {

    final LoginHandler loginHandler;
     final AuthDialog dialog;

    PasswordCancelListener(LoginHandler loginHnadler, AuthDialog dialog) {
        this.loginHandler = loginHnadler;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        loginHandler.connection.onAuthResult(AuthResult.AuthCancelledOrError);
        this.dialog.setEnabled(false);
        this.dialog.dismiss();
    }
}
