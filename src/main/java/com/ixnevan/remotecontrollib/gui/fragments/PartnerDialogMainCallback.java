/*
 * Handles a dialog button for the partner details fragment by popping the host activity's back
 * stack and then confirming the dialog, in that order.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class PartnerDialogMainCallback implements DialogButtonListener
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerDialogMainCallback(BuddyListDetailsPartnerFragment parent) {
        m_Parent =  parent;
    }

    @Override
    public void onButtonClick(DialogCallback wrapper)
    {
        // The fragment must still be attached, and its activity must be castable to both
        // ActionBarActivity and MainActivity, or this call throws.
        ActionBarActivity activity = (ActionBarActivity)m_Parent.getActivity();
        activity.getBackStack().popBackStack((MainActivity)m_Parent.getActivity());
        wrapper.onConfirm();
    }

}
