package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the close-session dialog: closes it and ends the file transfer session.
 */
class QuitPositiveListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    QuitPositiveListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        dialog.onConfirm();
        fragment.logout2();
    }
}
