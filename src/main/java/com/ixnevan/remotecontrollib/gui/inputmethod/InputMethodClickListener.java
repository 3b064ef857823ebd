/*
 * Turns a tap on an input method row into an animated change of the dialog's input method.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.ixnevan.teamviewerlib.settings.InputMethod;

class InputMethodClickListener implements AdapterView.OnItemClickListener {

  final InputMethodDialog dialog;

  InputMethodClickListener(InputMethodDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CheckedTextView c = (CheckedTextView) view;
    String t = String.valueOf(c.getText());
    // The choice is found from the row's text rather than its position, so the displayed strings
    // must be ones that InputMethod.parse accepts.
    InputMethod inputMethod = InputMethod.parse(t);
    dialog.applyInputMethod(inputMethod, true);
  }

}
