/*
 * Confirms the delete dialog. It closes the dialog first, then deletes the file stored in
 * deletionUrl through the fragment's file handler, reports a failed delete and reloads the folder.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the delete dialog: deletes the file chosen for it and reloads the folder.
 */
class DeletePositiveListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    DeletePositiveListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        dialog.onConfirm();
        // A null deletionUrl, as the negative button leaves it, does nothing.
        if (fragment.deletionUrl != null)
        {
            if (!fragment.m_FileHandler.deleteFile(fragment.deletionUrl))
            {
                TVApplication.showMessage(StringResources.filetransfer_delete_cant, fragment.getActivity());
            }
            // Cleared before the reload, so the same file is not deleted twice.
            fragment.deletionUrl = null;
            fragment.refreshDirectory();
        }
    }
}
