/*
 * Routes the index chosen in the clip drop-down to one of three actions on the owning
 * FiletransferFragment, comparing it with the values of ClipAction. Dropping hands the fragment's
 * folder to its file handler. Switching sides reuses the side-switch click listener. Clearing
 * empties the selection of the handler the clip shows, then redraws the list and the clip.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.remotecontrollib.filehandler.AbstractFileSystem;
import com.ixnevan.remotecontrollib.filehandler.LocalFileHandler;
import com.ixnevan.remotecontrollib.filehandler.RemoteFileHandler;
import com.ixnevan.remotecontrollib.filetransfer.ui.ClipAction;

/**
 * Entries of the clip drop-down. The clip holds this side's selection in checkable mode, else the
 * other side's selection (see updateClip2).
 */
class ClipDropDownListener implements com.ixnevan.remotecontrollib.filetransfer.ui.DropDownListener
{
    final FiletransferFragment fragment;

    ClipDropDownListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int itemIndex)
    {
        if (itemIndex == ClipAction.DropSelection.getValue())
        {
            // the other side's selection is copied into the folder shown
            fragment.m_FileHandler.onPathChanged(fragment.m_Directory);
        }
        else if (itemIndex == ClipAction.SwitchSides.getValue())
        {
            // Reuses the side-switch click, passing no view.
            new FiletransferClickListener(fragment).onClick(null);
        }
        else if (itemIndex == ClipAction.DeleteSelection.getValue())
        {
            AbstractFileSystem selectionOwner;
            if (fragment.m_IsCheckable)
                selectionOwner = fragment.m_FileHandler;
            else if (fragment.m_IsLocal)
                selectionOwner = RemoteFileHandler.getInstance();
            else
                selectionOwner = LocalFileHandler.getInstance();
            // The selection is cleared first, so restoreSelectedFiles and updateClip2 both see it
            // empty.
            selectionOwner.clearPathParts();
            fragment.restoreSelectedFiles();
            fragment.updateClip2(false);
        }
    }
}
