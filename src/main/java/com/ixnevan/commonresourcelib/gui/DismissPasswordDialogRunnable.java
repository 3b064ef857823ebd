package com.ixnevan.commonresourcelib.gui;

/**
 * Closes a password dialog on the UI thread.
 */
class DismissPasswordDialogRunnable implements Runnable
{
  final TVDialogPasswordImpl dialog;

  DismissPasswordDialogRunnable(TVDialogPasswordImpl dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    dialog.dismiss();
  }
}
