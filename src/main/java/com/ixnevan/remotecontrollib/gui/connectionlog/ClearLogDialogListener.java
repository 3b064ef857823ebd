/*
 * Handles the positive button of the clear-log confirmation dialog for a ConnectionLogFragment. It
 * asks ConnectionHistory to clear the log file, then reloads the fragment's web view on success or
 * logs an error on failure. It then removes the click-listener registration that ClearLogListener
 * added and calls onConfirm on the dialog callback.
 */
package com.ixnevan.remotecontrollib.gui.connectionlog;

import android.webkit.WebView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class ClearLogDialogListener implements DialogButtonListener
  {
  /**
   * to work on
   * @param fragment the fragment
   */
  ClearLogDialogListener(ConnectionLogFragment fragment)
    {
    this.fragment = fragment;
    }
  
  final ConnectionLogFragment fragment;
  
  /**
   * the method on click to override
   * @param data the dialog
   */
  @Override
  public void onButtonClick(DialogCallback data)
    {
    // The web view is reloaded only when clearing succeeds, so it shows the emptied file; on
    // failure the old content stays visible.
    if (ConnectionHistory.getInstance().clearLogFile())
      {
      // The view is found through the activity, so a detached fragment whose getActivity() returns
      // null would throw here.
      WebView view = (WebView) fragment.getActivity().findViewById(ViewIds.logConnectionWebView);
      view.reload();
      }
    else
      {
      HtmlLogger.error("ShowConnectionLogFragment", "delete connection history failed");
      }
    // Runs whether or not clearing succeeded. The metadata repeats what ClearLogListener
    // registered: the same name, result code and Positive button.
    ActivityManager2.getInstance().getDialog().removeClickListener(fragment, new TVDialogListenerMetaData(
            "clearLogDialogPositive",
            data.getResultCode(),
            Button.Positive
            ));
    data.onConfirm();
    
    }
  }
