package com.ixnevan.commonresourcelib.gui;

import android.view.View;

/**
 * Closes the password dialog and hands the entered password to the PasswordDialog callback.
 */
class PasswordOkClickListener implements View.OnClickListener
{
  final TVDialogPasswordImpl dialog;
  final PasswordDialog manager;

  PasswordOkClickListener(TVDialogPasswordImpl dialog, PasswordDialog manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public void onClick(View view)
  {
    // The text is read before dismiss clears the input field.
    String password = dialog.passwordEditText != null ? dialog.passwordEditText.getText().toString() : "";
    dialog.dismiss();
    manager.passwordEntered(password);
  }
}
