package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.support.v4.app.u;

class DismissDialogRunnable implements Runnable {
  final FileTransferProgressDialog dialog;

  DismissDialogRunnable(FileTransferProgressDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    if (dialog.o()) {
      u transaction = dialog.m().a();
      transaction.a(dialog);
      transaction.b();
      // Runs only when o() is true. Clearing the instance makes the next getInstance() build a new
      // dialog.
      FileTransferProgressDialog.instance = null;
    }
  }
}
