/*
 * Receives the password typed into the AuthDialog and hands it to LoginHandler.sendPassword,
 * together with the challenge captured when the dialog was armed, for hashing and sending. It then
 * disables the dialog; showPasswordDialog enables it again for the next challenge.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.password.PasswordCallback;

class PasswordDialogListener implements PasswordCallback {

    final LoginHandler loginHandler;
    final OptionalValue<byte[]> challenge ;
    final AuthDialog dialog;

    PasswordDialogListener(LoginHandler loginHnadler, OptionalValue<byte[]> challenge , AuthDialog dialog) {
        this.loginHandler = loginHnadler;
        this.challenge = challenge;
        this.dialog = dialog;
    }

    @Override
    public void onPasswordEntered(String password) {
        loginHandler.sendPassword(password, challenge);
        this.dialog.setEnabled(false);
    }
}
