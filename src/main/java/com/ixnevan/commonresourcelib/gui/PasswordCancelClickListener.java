package com.ixnevan.commonresourcelib.gui;

import android.view.View;

/**
 * Closes the password dialog and reports the cancel to the PasswordDialog cancel listener.
 */
class PasswordCancelClickListener implements View.OnClickListener
{
  final TVDialogPasswordImpl dialog;
  final PasswordDialog manager;

  PasswordCancelClickListener(TVDialogPasswordImpl dialog, PasswordDialog manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dismiss();
    manager.cancelled();
  }
}
