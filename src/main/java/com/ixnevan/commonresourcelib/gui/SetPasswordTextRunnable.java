package com.ixnevan.commonresourcelib.gui;

/**
 * Puts the password into the dialog's input field; runs on the UI thread.
 */
class SetPasswordTextRunnable implements Runnable
{
  final TVDialogPasswordImpl dialog;
  final String password;

  SetPasswordTextRunnable(TVDialogPasswordImpl dialog, String password)
  {
    this.dialog = dialog;
    this.password = password;
  }

  @Override
  public void run()
  {
    // The field is gone once the dialog was dismissed.
    if (dialog.passwordEditText != null)
    {
      dialog.passwordEditText.setText(password);
      dialog.passwordEditText.setSelection(password.length());
    }
  }
}
