/*
 * Handles the connect button by looking up a saved password for the typed ID in the
 * ConnectionHistory singleton and submitting through the fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.teamviewerlib.ConnectionHistory;

/* package */class FiletransferLoginClickListener implements View.OnClickListener {
    final FiletransferConnectFragment fragment;
    final InstantAutoComplete complete;

    /* package */ FiletransferLoginClickListener(FiletransferConnectFragment filetransferConnectFragment, InstantAutoComplete completeTextView) {
        super();
        this.fragment = filetransferConnectFragment;
        this.complete = completeTextView;
    }

    @Override
    public void onClick(View v) {
        String pw = ConnectionHistory.getInstance().getPassword(complete.getText().toString());
        // An ID with no saved password yields null, which becomes an empty string so submit2
        // always receives a non-null value.
        if (pw == null) {
            pw = "";
        }
        fragment.submit2(pw);
    }
}
