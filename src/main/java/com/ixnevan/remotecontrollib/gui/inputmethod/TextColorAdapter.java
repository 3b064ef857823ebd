/*
 * Array adapter that gives every checkable list row the dialog's text colour.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ixnevan.remotecontrollib.ColorResources;

class TextColorAdapter extends ArrayAdapter {

  final InputMethodDialog dialog;

  TextColorAdapter(
    InputMethodDialog dialog, Context context, int resource, int textViewResourceId, String[] objects) {
    super(context, resource, textViewResourceId, objects);
    this.dialog = dialog;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // super.getView inflates or reuses the row and fills in its text. The colour is set afterwards
    // on every call, so recycled rows get it too.
    View v = super.getView(position, convertView, parent);

    View tv = v.findViewById(android.R.id.text1);
    if (tv instanceof CheckedTextView) {
      // The colour is read through the dialog's resources for each row, so the fragment must be
      // attached while rows are drawn.
      int color = dialog.getResources().getColor(ColorResources.tvdialog_text_color);
      ((CheckedTextView) tv).setTextColor(color);
    }

    return v;
  }
}
