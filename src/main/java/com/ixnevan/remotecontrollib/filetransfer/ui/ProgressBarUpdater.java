/*
 * UI-thread task that turns a byte count and its total into a percent for the bar and label, and
 * into a size text built from the "of" string resource with both sizes in MB.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.remotecontrollib.StringResources;

class ProgressBarUpdater implements Runnable {
  final FileTransferProgressDialog dialog;
  final long progress;
  final long max;
  final ProgressBar progressBar;
  final TextView percentProgress;
  final TextView sizeProgress;

  ProgressBarUpdater(FileTransferProgressDialog dialog, long progress, long max, ProgressBar progressBar, TextView percentProgress, TextView sizeProgress) {
    this.dialog = dialog;
    this.progress = progress;
    this.max = max;
    this.progressBar = progressBar;
    this.percentProgress = percentProgress;
    this.sizeProgress = sizeProgress;
  }

  public void run() {
    // The percent is truncated: 1,200,000 of 3,145,728 bytes is 38.15, shown as 38.
    int percents = (int) (progress / (double) max * 100.0);

    // sizes in MB, rounded down to one decimal place
    double progress_mb = Math.floor(((double) progress / 1024.0 / 1024.0) * 10) / 10;
    // With 1024 × 1024 bytes per MB, 1,200,000 bytes is 1.144 MB and becomes 1.1; 3,145,728 bytes
    // is exactly 3.0.
    double max_mb = Math.floor(((double) max / 1024.0 / 1024.0) * 10) / 10;
    if (progressBar != null) {
      progressBar.setProgress(percents);
    }
    if (percentProgress != null) {
      percentProgress.setText(String.valueOf(percents) + "%");
    }
    if (sizeProgress != null) {
      // Each size gets a " MB" suffix before it is passed as one of the two format arguments.
      sizeProgress.setText(TVApplication.formatString(StringResources.of, new Object[] {String.valueOf(progress_mb) + " MB", String.valueOf(max_mb) + " MB"}));
    }
  }
}
