/*
 * Submits a connection when an entry in the history dropdown is picked. The password is empty
 * unless the REMEMBER_HISTORY_PASSWORD preference is on, in which case it comes from the picked
 * ConnectionEntryWithIPs.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;

/* package */class FiletransferHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final FiletransferConnectFragment fragment;
    final InstantAutoComplete complete;

    /* package */FiletransferHistoryItemClickListener(FiletransferConnectFragment filetransferConnectFragment, InstantAutoComplete completeTextView) {
        super();
        this.fragment = filetransferConnectFragment;
        this.complete = completeTextView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String pw = "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // The preference defaults to false when unset, so a stored password is used only after the
        // user turns it on.
        if (sharedPref.getBoolean("REMEMBER_HISTORY_PASSWORD", false)) {
            ConnectionEntryWithIPs entry = (ConnectionEntryWithIPs) complete.getAdapter().getItem(position);
            pw = entry.getPassword();
        }

        // submit2 sends the text currently in the field, not a value read from the picked entry;
        // only the password comes from the entry.
        fragment.submit2(pw);
    }
}
