/*
 * Turns a button click into a Positive event for DialogManager, carrying the owning dialog's
 * dialogId, an empty name and the dialog itself as source.
 */
package com.ixnevan.commonresourcelib.gui.dialogs;

import android.view.View;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

/**
 * Reports a click as a Positive event for the owner's dialogId.
 */
class PositiveButtonClickListener implements View.OnClickListener
{
  final TVDialogFragments owner;

  PositiveButtonClickListener(TVDialogFragments dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(View view)
  {
    // dialogId is read at click time, so the id current then is sent.
    DialogManager.getInstance().triggerEvent(new TVDialogListenerMetaData("", owner.dialogId, TVDialogListenerMetaData.Button.Positive), owner);
  }
}
