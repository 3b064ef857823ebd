/*
 * Cancel path of the delete dialog: clears the pending deletionUrl, so a later positive click
 * finds nothing to delete, then closes the dialog.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the delete dialog: closes it, nothing is deleted.
 */
class DeleteNegativeListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    DeleteNegativeListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        fragment.deletionUrl = null;
        dialog.onConfirm();
    }
}
