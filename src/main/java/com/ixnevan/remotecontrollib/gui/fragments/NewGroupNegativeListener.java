/*
 * Dialog button listener whose only action is to call onConfirm on the dialog callback; it reads
 * no input and changes nothing in the fragment it holds.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class NewGroupNegativeListener implements DialogButtonListener {
    final BuddyListGroupsFragment fragment;

    NewGroupNegativeListener(BuddyListGroupsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onButtonClick(DialogCallback dialogCallback) {
        dialogCallback.onConfirm();
    }
}
