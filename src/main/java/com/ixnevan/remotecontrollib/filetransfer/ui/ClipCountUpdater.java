/*
 * UI-thread task that writes the popup's clip count into its count view; the count is read when
 * the task runs, not when it is posted.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.widget.TextView;

class ClipCountUpdater implements Runnable {
  final ClipPopup clipPopup;
  final TextView countView;

  ClipCountUpdater(ClipPopup clipPopup, TextView countView) {
    this.clipPopup = clipPopup;
    this.countView = countView;
  }

  public void run() {
    countView.setText(String.valueOf(clipPopup.clipCount));
  }
}
