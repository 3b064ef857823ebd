/*
 * Handles a dialog button press by reading the dialog's line input, adding a group with that name
 * to the fragment's buddy list and hiding the soft keyboard.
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

class NewGroupPositiveListener implements DialogButtonListener {
    final BuddyListGroupsFragment fragment;

    NewGroupPositiveListener(BuddyListGroupsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onButtonClick(final DialogCallback dialogCallback) {
        // The callback is cast to DialogFragment, so only DialogFragment callbacks with a dialog
        // work here.
        View w = ((DialogFragment) dialogCallback).getDialog().findViewById(ViewIds.LineInputText);
        // A missing view, or a view of another type, is only logged, and no group is added.
        if (w != null && w instanceof EditText) {
            fragment.buddyList.addGroup(((EditText) w).getText().toString(), new GeneralBuddyResponse());
            InputMethodManager imManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(w.getWindowToken(), 0);
        } else {
            HtmlLogger.error("BLFragment", "newGroupPositive: can't find correct view");
        }
        // Runs on both branches, so the callback is notified even when no group was added.
        dialogCallback.onConfirm();
    }
}
