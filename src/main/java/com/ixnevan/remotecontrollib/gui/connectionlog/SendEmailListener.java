/*
 * Handles the send-email button by asking MailManager.createConnectionLogIntent for an intent and
 * starting it from the fragment. When no intent comes back, it builds a BaseDialogFragment with
 * the no-storage title, text and a yes button. It registers that dialog on the fragment under
 * infoPositive with the dialog's result code, then calls onDismiss. If no activity accepts the
 * intent, a TVApplication message is shown in place of an exception.
 */
package com.ixnevan.remotecontrollib.gui.connectionlog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.diagnostics.MailManager;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;

class SendEmailListener implements View.OnClickListener
  {
  /**
   * fragment to work on
   * @param fragment the fragment
   */
  SendEmailListener(ConnectionLogFragment fragment)
    {
    this.fragment = fragment;
    }
  
  /**
   * the fragment to work on
   */
  final ConnectionLogFragment fragment;
  
  /**
   * click method
   * @param view view
   */
  @Override
  public void onClick(View view)
    {
    Intent i = MailManager.getInstance().createConnectionLogIntent();
    
    // A null intent is the only path to the info dialog, and the return skips startActivity.
    if (i == null)
      {
      BaseDialogFragment dialog = new BaseDialogFragment();
      dialog.onSelectItem(StringResources.errorMessage_NoStorageAvailableTitle);
      dialog.onSetProgress(StringResources.errorMessage_NoStorageAvailableText);
      dialog.onSetMax(StringResources.yes);
      // The string equals the name of the fragment's infoPositive field, an InfoDialogListener
      // whose click only calls onConfirm.
      fragment.addDialogEvent2(new TVDialogListenerMetaData(
              "infoPositive",
              dialog.getResultCode(),
              Button.Positive
              ));
      
      dialog.onDismiss();
      return;
      }
    
    try
      {
      fragment.startActivity(i);
      }
    catch (ActivityNotFoundException ex)
      {
      // startActivity throws ActivityNotFoundException when no installed app handles the intent;
      // it is caught here and shown as a message.
      TVApplication.showMessage(StringResources.sendEmail_ActivityNotFoundException);
      }    
    }
  
  }
