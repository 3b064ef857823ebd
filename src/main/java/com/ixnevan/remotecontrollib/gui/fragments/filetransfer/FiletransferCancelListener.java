/*
 * Hides the connect fragment's progress dialog when the user cancels it, by calling back into the
 * fragment given at construction with showProgress(false).
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.DialogInterface;

/* package */class FiletransferCancelListener implements DialogInterface.OnCancelListener {
    final FiletransferConnectFragment fragment;

    FiletransferCancelListener(FiletransferConnectFragment filetransferConnectFragment) {
        super();
        this.fragment = filetransferConnectFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.showProgress(false);
    }
}
