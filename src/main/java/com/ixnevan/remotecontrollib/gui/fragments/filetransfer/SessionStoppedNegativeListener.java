/*
 * Closes the dialog shown when the partner ended the session. The fragment reference is kept, but
 * this button leaves the fragment untouched.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * OK button of the partner-closed-the-session dialog: only closes it.
 */
class SessionStoppedNegativeListener implements DialogButtonListener
{
    final FiletransferFragment fragment;

    SessionStoppedNegativeListener(FiletransferFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialog)
    {
        dialog.onConfirm();
    }
}
