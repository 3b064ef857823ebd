package com.ixnevan.commonresourcelib.gui;

import android.support.v4.app.FragmentActivity;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Shows the password dialog in the activity; runs on the UI thread. An IllegalStateException is
 * logged and the dialog is not shown.
 */
class ShowPasswordDialogRunnable implements Runnable
{
  final TVDialogPasswordImpl dialog;
  final FragmentActivity activity;

  ShowPasswordDialogRunnable(TVDialogPasswordImpl dialog, FragmentActivity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      dialog.show(activity.getSupportFragmentManager(), "passworddialog");
    }
    catch (IllegalStateException e)
    {
      HtmlLogger.error("TVDialogPasswordImpl", "show: " + e.getMessage());
    }
  }
}
