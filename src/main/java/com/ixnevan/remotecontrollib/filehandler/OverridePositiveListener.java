package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * Overwrite answer. overwriteChosen is set before notify, so the waiting onTransferEvent reads true
 * once it wakes. The listener is removed with the same name and result code that were used to add
 * it.
 */
class OverridePositiveListener implements DialogButtonListener {
    OverridePositiveListener(FileDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        owner.overwriteChosen = true;
        synchronized (owner.waitLock) {
            owner.waitLock.notify();
        }
        ActivityManager2.getInstance().getDialog().removeClickListener(owner, new TVDialogListenerMetaData("overridePositive", owner.fileExistsDialog.getResultCode(), TVDialogListenerMetaData.Button.Positive));
        dialogCallback.onConfirm();
    }

    final FileDownloadCallback owner;
}
