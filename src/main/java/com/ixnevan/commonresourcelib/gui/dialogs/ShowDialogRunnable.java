package com.ixnevan.commonresourcelib.gui.dialogs;

import android.support.v4.app.FragmentActivity;

import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Shows the dialog in the activity's fragment manager; runs on the UI thread, posted by
 * showDialog. An IllegalStateException is logged and the dialog is not shown.
 */
class ShowDialogRunnable implements Runnable
{
  final TVDialogFragments dialog;
  final FragmentActivity activity;

  ShowDialogRunnable(TVDialogFragments dialog, FragmentActivity activity)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      dialog.show(activity.getSupportFragmentManager(), "tvdialog");
    }
    catch (IllegalStateException e)
    {
      HtmlLogger.error("TVDialogFragImpl", "show: " + e.getMessage());
    }
  }
}
