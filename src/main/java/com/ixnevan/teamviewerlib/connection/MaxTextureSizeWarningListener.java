/*
 * Handles a button click on the maximum texture size warning by registering a neutral-button
 * listener entry for the owning meeting session, then confirming the dialog callback.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class MaxTextureSizeWarningListener implements DialogButtonListener
{
  final SessionMeeting owner;
  
  MaxTextureSizeWarningListener(SessionMeeting sessionMeeting)
  {
    owner = sessionMeeting;
  }

  @Override
  public void onButtonClick(DialogCallback callback)
  {
    // The result code comes from the owner's warning dialog, so owner.maxTextureSizeDialog must be
    // set before a click arrives.
    ActivityManager2.getInstance().getDialog().addClickListener(owner, 
       new TVDialogListenerMetaData("maxTextureSizeWarningNeutral",
                                    owner.maxTextureSizeDialog.getResultCode(),
                                    TVDialogListenerMetaData.Button.Neutral));
    callback.onConfirm();
  }
}
