package com.ixnevan.teamviewerlib.connection;

import android.app.AlertDialog;

/**
 * Shows the dialog of the builder; run on the UI thread.
 */
class DialogShowRunnable implements Runnable
{
  final SessionFileTransfer owner;
  final AlertDialog.Builder builder;

  DialogShowRunnable(SessionFileTransfer sessionFileTransfer, AlertDialog.Builder dialogBuilder)
  {
    owner = sessionFileTransfer;
    builder = dialogBuilder;
  }

  @Override
  public void run()
  {
    builder.show();
  }
}
