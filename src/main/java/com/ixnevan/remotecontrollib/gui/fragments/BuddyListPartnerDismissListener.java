package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Negative button of the delete-group dialog: closes it, nothing is deleted.
 */
class BuddyListPartnerDismissListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerDismissListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    dialog.onConfirm();
  }
}
