package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.buddy.GeneralBuddyResponse;

/**
 * Positive button of the delete-partner dialog: deletes the partner chosen for it.
 */
class BuddyListPartnerDeleteDialogListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerDeleteDialogListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    dialog.onConfirm();
    // deleteBuddyId was stored when the dialog was opened
    if (fragment.deleteBuddyId != 0 && fragment.buddyList != null)
    {
      fragment.buddyList.deleteBuddy(fragment.deleteBuddyId, new GeneralBuddyResponse());
      fragment.deleteBuddyId = 0;
    }
  }
}
