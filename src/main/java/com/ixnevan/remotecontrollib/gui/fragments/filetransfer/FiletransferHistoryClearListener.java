/*
 * Opens or closes the recent-connections dropdown of the connect field each time the history
 * button is clicked, acting on the InstantAutoComplete given at construction.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;

/* package */class FiletransferHistoryClearListener implements View.OnClickListener {
    final FiletransferConnectFragment fragment;
    final InstantAutoComplete complete;

    /* package */FiletransferHistoryClearListener(FiletransferConnectFragment filetransferConnectFragment, InstantAutoComplete completeTextView) {
        super();
        this.fragment = filetransferConnectFragment;
        this.complete = completeTextView;
    }

    @Override
    public void onClick(View v) {
        complete.toggleDropDown();
    }
}
