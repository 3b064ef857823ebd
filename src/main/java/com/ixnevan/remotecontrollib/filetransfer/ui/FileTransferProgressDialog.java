/*
 * Single shared progress dialog for file transfers. The static instance is set by every
 * construction and cleared by DismissDialogRunnable once the fragment is removed, so getInstance
 * returns the live dialog or builds a fresh one. show, updateProgress, setTopText and dismiss may
 * be called off the UI thread, because each posts its view work to the activity's UI thread.
 * Progress and text calls are dropped until onCreateView has built the view, and dismiss does
 * nothing while the fragment has no activity.
 */
package com.ixnevan.remotecontrollib.filetransfer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class FileTransferProgressDialog extends android.support.v4.app.DialogFragment {
  private static final String LOG_TAG = "DialogProgress";
  private View dialogView;
  /**
   * Package-private so DismissDialogRunnable can clear it. The constructor also assigns it, so a
   * dialog recreated by the fragment manager through this constructor becomes the shared instance.
   */
  static FileTransferProgressDialog instance = null;

  public FileTransferProgressDialog() {
    super();
    instance = this;
  }

  public static FileTransferProgressDialog getInstance() {
    if (instance == null) {
      instance = new FileTransferProgressDialog();
    }
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    dialogView = inflater.inflate(LayoutIds.dialog_filetransfer_progress, container, false);

    ProgressBar progressBar = (ProgressBar) dialogView.findViewById(ViewIds.filetransfer_progress_singlefile);
    // The bar works in percent; ProgressBarUpdater converts byte counts to 0 to 100.
    progressBar.setMax(100);

    // Set on the fragment as well as on its Dialog below.
    setCancelable(false);
    Button cancelButton = (Button) dialogView.findViewById(ViewIds.filetransfer_cancel_button);
    cancelButton.setOnClickListener(new CancelClickListener(this));

    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setTitle(getActivity().getString(StringResources.filetransfer_load_title));
      // The dialog is not cancelable. It closes only through the cancel button's handlers or dismiss()
      // at the end of the transfer.
      dialog.setCancelable(false);
    } else {
      HtmlLogger.error(LOG_TAG, "onCreateView(): Dialog is NULL");
    }
    return dialogView;
  }

  @Override
  public final void dismiss() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new DismissDialogRunnable(this));
    }
  }

  public void updateProgress(long progress, long max) {
    Activity activity = getActivity();
    // While getView() is null, the update is dropped, not queued. The view work is posted to the UI
    // thread.
    if (getView() != null) {
      // All three views and the activity must be present or the update is skipped; raw byte counts
      // go to ProgressBarUpdater.
      ProgressBar progressBar = (ProgressBar) dialogView.findViewById(ViewIds.filetransfer_progress_singlefile);
      TextView percentProgress = (TextView) dialogView.findViewById(ViewIds.filetransfer_progress_percentprogress);
      TextView sizeProgress = (TextView) dialogView.findViewById(ViewIds.filetransfer_progress_sizeprogress);

      if (activity != null && progressBar != null && percentProgress != null
          && sizeProgress != null) {
        activity
            .runOnUiThread(new ProgressBarUpdater(this, progress, max, progressBar, percentProgress, sizeProgress));
      }
    }
  }

  public void show(android.support.v4.app.FragmentActivity activity) {
    // A null activity is only logged; otherwise the fragment show is posted to the activity's UI
    // thread.
    if (activity == null)
      HtmlLogger.error(LOG_TAG, "show: activity is null");
    else {
      activity.runOnUiThread(new ShowDialogRunnable(this, activity));
    }
  }

  public void setTopText(String topText, int pos, int max) {
    Activity activity = getActivity();
    // Same guard as updateProgress: the text is dropped while getView() is null.
    if (getView() != null) {
      // pos and max go unchanged to CopySuccessRunnable, which shows pos minus one.
      TextView topTextView = (TextView) dialogView.findViewById(ViewIds.filetransfer_progress_toptext);
      if (topTextView != null && activity != null) {
        activity.runOnUiThread(new CopySuccessRunnable(this, topTextView, pos, max));
      }
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Releases the inflated view. updateProgress and setTopText read it, and onCreateView sets it
    // again.
    dialogView = null;
  }

}
