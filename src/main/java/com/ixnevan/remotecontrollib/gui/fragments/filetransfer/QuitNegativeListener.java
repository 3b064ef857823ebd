package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the close-session dialog: closes it, the session stays.
 */
class QuitNegativeListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    QuitNegativeListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        dialog.onConfirm();
    }
}
