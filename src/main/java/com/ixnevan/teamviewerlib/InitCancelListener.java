/*
 * Reports AuthCancelledOrError to the login handler's connection when a dialog is cancelled. The
 * LoginHandler constructor installs it on ConnectionManager before any authentication command
 * arrives.
 */
package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

class InitCancelListener implements DialogInterface.OnCancelListener {

    final LoginHandler loginHandler;

    InitCancelListener(LoginHandler loginHnadler) {
        this.loginHandler = loginHnadler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loginHandler.connection.onAuthResult(AuthResult.AuthCancelledOrError);
    }
}
