/*
 * Dialog button listener whose only action is to call onConfirm on the dialog callback; no folder
 * is created and the held fragment is not touched.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class CreateFolderNegativeListener implements DialogButtonListener {
    final FiletransferFragment fragment;

    CreateFolderNegativeListener(FiletransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        dialogCallback.onConfirm();
    }
}
