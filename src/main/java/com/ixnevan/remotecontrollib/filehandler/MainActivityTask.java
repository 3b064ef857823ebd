/*
 * UI-thread step posted by FileDownloadCallback for an Ok reply without a session id. It shows the
 * shared progress dialog over the activity that was resumed when the step was posted.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;

class MainActivityTask implements Runnable {
    MainActivityTask(FileDownloadCallback callback, ActionBarActivity mainActivity) {
        owner = callback;
        activity = mainActivity;
    }

    @Override
    public void run() {
        FileTransferProgressDialog.getInstance().show(activity);
    }

    final FileDownloadCallback owner;
    final ActionBarActivity activity;
}
