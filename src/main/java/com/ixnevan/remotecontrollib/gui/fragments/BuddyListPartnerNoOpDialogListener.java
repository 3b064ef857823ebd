package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the rename-group dialog: closes it, the group keeps its name.
 */
class BuddyListPartnerNoOpDialogListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerNoOpDialogListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    dialog.onConfirm();
  }
}
