/*
 * Handles any editor action on the connect field by submitting the typed ID with an empty
 * password. Returning true marks the action as handled.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.KeyEvent;
import android.widget.TextView;

/* package */class FiletransferConnectEditorListener implements TextView.OnEditorActionListener {
    final FiletransferConnectFragment fragment;

    /* package */FiletransferConnectEditorListener(FiletransferConnectFragment filetransferConnectFragment) {
        super();
        this.fragment = filetransferConnectFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.submit2("");
        return true;
    }
}
