package com.ixnevan.commonresourcelib.gui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The editor action (Done / Enter) of the password field acts like the OK button.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener
{
  final TVDialogPasswordImpl dialog;
  final PasswordDialog manager;

  PasswordEditorActionListener(TVDialogPasswordImpl dialog, PasswordDialog manager)
  {
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Only the key-up of Enter is taken, so one press does not confirm twice.
    if (event != null && event.getAction() != KeyEvent.ACTION_UP)
      return true;
    String password = view.getText().toString();
    dialog.dismiss();
    manager.passwordEntered(password);
    return true;
  }
}
