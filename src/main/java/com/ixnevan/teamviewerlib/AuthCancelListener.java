/*
 * Reports AuthCancelledOrError to the login handler's connection when a dialog is cancelled.
 * LoginHandler installs it on ConnectionManager once the outgoing side reaches the authenticate
 * step.
 */
package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnCancelListener {

    final LoginHandler loginHandler;

    AuthCancelListener(LoginHandler loginHnadler) {
        this.loginHandler = loginHnadler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loginHandler.connection.onAuthResult(AuthResult.AuthCancelledOrError);
    }
}
