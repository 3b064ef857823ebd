/*
 * Runs when the shared PasswordDialog reports an entered password. It connects with the account
 * name the fragment stored for its last sent request plus that password, then hides the dialog. It
 * does not go through the fragment's keep-alive or 4000 ms checks.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.remotecontrollib.connect.FiletransferClientConnect;
import com.ixnevan.teamviewerlib.password.PasswordCallback;

/* package */class FiletransferLoginCallback implements PasswordCallback {
    final FiletransferConnectFragment fragment;


    FiletransferLoginCallback(FiletransferConnectFragment filetransferConnectFragment) {
        super();
        this.fragment = filetransferConnectFragment;
    }

    @Override
    public void onPasswordEntered(String pw) {
        FiletransferClientConnect connect=new FiletransferClientConnect(fragment.accountName, pw);
        connect.connect();
        fragment.showProgress(false);
    }
}
