package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.support.v4.app.FragmentTransaction;

class DismissDialogRunnable implements Runnable {
  final FileTransferProgressDialog dialog;

  DismissDialogRunnable(FileTransferProgressDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    if (dialog.isAdded()) {
      FragmentTransaction transaction = dialog.getFragmentManager().beginTransaction();
      transaction.remove(dialog);
      transaction.commitAllowingStateLoss();
      // Runs only when the dialog is added. Clearing the instance makes the next getInstance() build a new
      // dialog.
      FileTransferProgressDialog.instance = null;
    }
  }
}
