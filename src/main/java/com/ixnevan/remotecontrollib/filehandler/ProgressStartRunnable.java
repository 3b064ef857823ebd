/*
 * Runnable that opens the shared progress dialog on the given activity and resets its bar to zero
 * for the transfer size.
 */
package com.ixnevan.remotecontrollib.filehandler;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;

class ProgressStartRunnable implements Runnable {
  final FileTransferResponseHandler handler;
  final ActionBarActivity activity;
  final FileTransferInfo fileTransfer;

  ProgressStartRunnable(FileTransferResponseHandler handler, ActionBarActivity activity,
      FileTransferInfo fileTransfer) {
    this.handler = handler;
    this.activity = activity;
    this.fileTransfer = fileTransfer;
  }

  /**
   * Runs on the activity's UI thread. DialogFragment.show only commits a transaction, so the view
   * may not exist yet, and updateProgress then drops this first call.
   */
  public void run() {
    FileTransferProgressDialog dialogProgress = FileTransferProgressDialog.getInstance();
    dialogProgress.show(activity);
    dialogProgress.updateProgress(0, fileTransfer.getSize());
  }
}
