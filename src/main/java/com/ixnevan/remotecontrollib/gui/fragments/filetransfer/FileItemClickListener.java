/*
 * Handles taps in the file list: while m_DirectoryOpened is true (FileListingResponseHandler
 * resets it to false), taps are ignored; otherwise the position is stored and open2 runs.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener{
    final FiletransferFragment fragment;
    FileItemClickListener(FiletransferFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        if (!fragment.m_DirectoryOpened) {
            fragment.m_SelectedPosition = pos;
            fragment.open2();
        }

    }
}
