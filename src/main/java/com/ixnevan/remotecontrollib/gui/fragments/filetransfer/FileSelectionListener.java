/*
 * Keeps the file handler's selection list in step with the check state of each file, and redraws
 * the clip after every change.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.remotecontrollib.gui.adapters.OnFileCheckedListener;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.ArrayList;

/**
 * A file was checked or unchecked: the handler's selection follows it and the clip is redrawn.
 */
class FileSelectionListener implements OnFileCheckedListener
{
    final FiletransferFragment fragment;

    FileSelectionListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFileChecked(TVFile file, int position)
    {
        ArrayList parts = fragment.m_FileHandler.getPathParts();
        if (file.isChecked())
        {
            // The contains check stops a file that is checked twice from being added twice.
            if (!parts.contains(file))
            {
                parts.add(file);
            }
        }
        else
        {
            parts.remove(file);
        }
        // Passes the new check state, which is true when a file was just added.
        fragment.updateClip2(file.isChecked());
    }
}
