/*
 * UI-thread task that shows the dialog fragment under the tag dialog_progress.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import com.ixnevan.teamviewerlib.HtmlLogger;

class ShowDialogRunnable implements Runnable {
  final FileTransferProgressDialog dialog;
  final android.support.v4.app.FragmentActivity activity;

  ShowDialogRunnable(FileTransferProgressDialog dialog, android.support.v4.app.FragmentActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  public void run() {
    try {
      android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
      // DialogFragment.show commits a transaction, which throws IllegalStateException once the
      // activity has saved its state. The error is logged and the dialog stays hidden, so later
      // progress calls are dropped.
      dialog.show(manager, "dialog_progress");
    } catch (IllegalStateException e) {
      HtmlLogger.error("DialogProgress", "could not show dialogprogress - illegalstate!");
    }
  }
}
