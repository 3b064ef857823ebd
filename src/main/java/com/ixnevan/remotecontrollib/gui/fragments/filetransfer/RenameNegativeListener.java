package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the rename dialog: closes it, the file keeps its name.
 */
class RenameNegativeListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    RenameNegativeListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        fragment.renameFile = null;
        dialog.onConfirm();
    }
}
