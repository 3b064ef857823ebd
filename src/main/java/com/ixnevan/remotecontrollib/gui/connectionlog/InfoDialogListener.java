package com.ixnevan.remotecontrollib.gui.connectionlog;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive handler for the no-storage info dialog. It only confirms the dialog and changes no
 * state.
 */
class InfoDialogListener implements DialogButtonListener
  {
  /**
   * to work on
   * @param fragment the fragment
   */
  InfoDialogListener(ConnectionLogFragment fragment)
    {
    this.fragment = fragment;
    }
  
  /**
   * the fragment to work on
   */
  final ConnectionLogFragment fragment;
  
  /**
   * the method on click to override
   * @param data the dialog
   */
  @Override
  public void onButtonClick(DialogCallback data)
    {
    data.onConfirm();
    
    }
  }
