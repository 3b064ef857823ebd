/*
 * Loads the folder picked from the path drop-down into the fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.remotecontrollib.gui.adapters.FileSelectorAdapter;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

/**
 * A folder chosen in the action bar's path drop-down is loaded, unless it is the one shown.
 */
class DropDownItemClickListener implements AdapterView.OnItemClickListener
{
    final FiletransferFragment fragment;

    DropDownItemClickListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only a FileSelectorAdapter can map the position to a file, so a click on any other
        // adapter is ignored.
        if (!(parent.getAdapter() instanceof FileSelectorAdapter))
        {
            return;
        }
        TVFile file = ((FileSelectorAdapter) parent.getAdapter()).getFile(position);
        // Picking the folder already shown in m_Directory, or a position that yields no file,
        // triggers no reload.
        if (file != null && !file.getPath().equals(fragment.m_Directory))
        {
            fragment.loadDirectory(file.getPath());
        }
    }
}
