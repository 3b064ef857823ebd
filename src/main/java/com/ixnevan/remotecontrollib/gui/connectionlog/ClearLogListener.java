/*
 * Handles the clear-log button click. It takes the shared dialog builder from ActivityManager2,
 * gets a positive-button callback, and passes it the clear-log string resources plus ok and
 * cancel. It registers the fragment under the name clearLogDialogPositive with the callback's
 * result code, then calls dismissByType and onDismiss. ClearLogDialogListener later removes that
 * same registration.
 */
package com.ixnevan.remotecontrollib.gui.connectionlog;

import android.view.View;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class ClearLogListener implements View.OnClickListener
  {
  /**
   * to work on
   * @param fragment the fragment
   */
  ClearLogListener(ConnectionLogFragment fragment)
    {
    this.fragment = fragment;
    }
  
  /**
   * to work on
   */
  final ConnectionLogFragment fragment;
  
  /**
   * the method on click to override
   * @param view the view that was clicked
   */
  @Override
  public void onClick(View view)
    {
    DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
    // The result code of this one callback keys both the listener registration and dismissByType,
    // so both must read it from the same object.
    DialogCallback data = dialog.setPositiveButton();
    data.onToggle(true);
    data.onSelectItem(StringResources.options_ConnectionClearLog);
    data.onSetProgress(StringResources.options_ConnectionClearLogText);
    data.onSetMax(StringResources.ok);
    data.onSetStyle(StringResources.cancel);
    // Registered before the dismiss calls below. The name must stay equal to the string
    // ClearLogDialogListener passes when removing it.
    dialog.addClickListener(fragment, new TVDialogListenerMetaData(
            "clearLogDialogPositive",
            data.getResultCode(),
            Button.Positive
            ));
    dialog.dismissByType(data.getResultCode());
    data.onDismiss();
    
    }
  }
