/*
 * UI-thread step posted by InternetLostHandler. It closes the progress dialog, replaces the main
 * fragment with a new FiletransferFragment and refreshes the view. Only then does it call
 * onDismiss on the prepared dialog.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;

class InternetLostTask implements Runnable {
    InternetLostTask(InternetLostHandler handler, MainActivity mainActivity, BaseDialogFragment dialogFragment) {
        owner = handler;
        activity = mainActivity;
        dialog = dialogFragment;
    }

    @Override
    public void run() {
        FileTransferProgressDialog.getInstance().dismiss();

        activity.setMainFragment(new FiletransferFragment(true, true));
        activity.refreshMainView();

        dialog.onDismiss();
    }

    final InternetLostHandler owner;
    final MainActivity activity;
    final BaseDialogFragment dialog;
}
