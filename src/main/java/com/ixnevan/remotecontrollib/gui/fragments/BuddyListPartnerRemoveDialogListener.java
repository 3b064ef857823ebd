package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the delete-group dialog: deletes the shown group and leaves the page.
 */
class BuddyListPartnerRemoveDialogListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerRemoveDialogListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    dialog.onConfirm();
    fragment.deleteGroup();
  }
}
