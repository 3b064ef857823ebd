/*
 * Reads the new group name from the LineInputText view of the clicked dialog and asks the
 * fragment's buddy list to rename fragment.groupId to it. It then hides the soft keyboard and
 * confirms the dialog.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.GeneralBuddyResponse;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

/**
 * Positive button of the rename-group dialog: renames the shown group to the typed name.
 */
class BuddyListPartnerRenameDialogListener implements DialogButtonListener
{
  final BuddyListPartnerFragment fragment;

  BuddyListPartnerRenameDialogListener(BuddyListPartnerFragment parent)
  {
    fragment = parent;
  }

  @Override
  public void onButtonClick(DialogCallback dialog)
  {
    // The DialogCallback is cast to a support DialogFragment to reach its dialog's views; a
    // callback of any other type would throw ClassCastException here.
    View w = ((DialogFragment) dialog).getDialog().findViewById(ViewIds.LineInputText);
    if (w instanceof EditText)
    {
      String name = ((EditText) w).getText().toString();
      // An empty name, or a fragment without a buddy list, sends no rename, but the keyboard is
      // still hidden and the dialog still confirmed.
      if (name.length() > 0 && fragment.buddyList != null)
      {
        fragment.buddyList.renameGroup(fragment.groupId, name, new GeneralBuddyResponse());
      }
      InputMethodManager imManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imManager.hideSoftInputFromWindow(w.getWindowToken(), 0);
    }
    else
    {
      HtmlLogger.error("BuddyListPartnerFragment", "renameGroup: can't find input view");
    }
    // onConfirm is reached on every path, including when the input view is missing.
    dialog.onConfirm();
  }
}
