/*
 * Dialog factory whose setNegativeButton returns a fresh InputMethodDialog as the DialogCallback
 * on each call.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import com.ixnevan.commonresourcelib.gui.dialogfrag.CommonDialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

public class InputMethodDialogFactory extends CommonDialogFactory {

  @Override
  public DialogCallback setNegativeButton() {
    return new InputMethodDialog();
  }

}
