package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Skip answer. overwriteChosen is set before notify, so the waiting onTransferEvent reads false once it
 * wakes. The listener is removed with the same name and result code that were used to add it.
 */
class OverrideNegativeListener implements DialogButtonListener {
    OverrideNegativeListener(FileDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        owner.overwriteChosen = false;
        synchronized (owner.waitLock) {
            owner.waitLock.notify();
        }
        ActivityManager2.getInstance().getDialog().removeClickListener(owner, new TVDialogListenerMetaData("overrideNegative", owner.fileExistsDialog.getResultCode(), TVDialogListenerMetaData.Button.Negative));
        dialogCallback.onConfirm();
    }

    final FileDownloadCallback owner;
}
