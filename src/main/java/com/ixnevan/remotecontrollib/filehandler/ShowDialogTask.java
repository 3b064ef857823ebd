/*
 * Runs on the UI thread for FileDownloadCallback and calls onDismiss on its fileExistsDialog,
 * which is read when the task runs, not when it is posted.
 */
package com.ixnevan.remotecontrollib.filehandler;

class ShowDialogTask implements Runnable {
    ShowDialogTask(FileDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.fileExistsDialog.onDismiss();
    }

    final FileDownloadCallback owner;
}
