package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the delete-partner dialog: closes it, nothing is deleted.
 */
class BuddyListPartnerDialogDismissListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerDialogDismissListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    dialog.onConfirm();
  }
}
