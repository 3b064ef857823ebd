/*
 * UI-thread task that writes a copied-files message into the dialog's top text view.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.widget.TextView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;

class CopySuccessRunnable implements Runnable {
  final FileTransferProgressDialog dialog;
  final TextView topTextView;
  final int pos;
  final int max;

  CopySuccessRunnable(FileTransferProgressDialog dialog, TextView topTextView, int pos, int max) {
    this.dialog = dialog;
    this.topTextView = topTextView;
    this.pos = pos;
    this.max = max;
  }

  public void run() {
    if (topTextView != null) {
      // The first argument is pos minus one: for pos 3 and max 5 the message receives 2 and 5. A
      // null view skips the update.
      String successMessage = TVApplication.formatString(StringResources.were_copied_successfully,
          Integer.valueOf(pos - 1), Integer.valueOf(max));
      topTextView.setText(successMessage);
    }
  }
}
