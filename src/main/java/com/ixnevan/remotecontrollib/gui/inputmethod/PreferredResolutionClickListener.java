/*
 * Turns a tap on a resolution row into a change of the dialog's preferred resolution, without
 * animation.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.ixnevan.teamviewerlib.settings.PreferredResolution;

class PreferredResolutionClickListener implements AdapterView.OnItemClickListener {

  final InputMethodDialog dialog;

  PreferredResolutionClickListener(InputMethodDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CheckedTextView c = (CheckedTextView) view;
    // The row text is parsed rather than the position, so every entry in the resolution list must
    // be text that PreferredResolution.parse accepts.
    PreferredResolution preferredResolution =
      PreferredResolution.parse(String.valueOf(c.getText()));
    dialog.applyPreferredResolution(preferredResolution);
  }

}
