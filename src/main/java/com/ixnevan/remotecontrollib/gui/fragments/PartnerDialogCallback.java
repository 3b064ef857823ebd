package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class PartnerDialogCallback implements DialogButtonListener
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerDialogCallback(BuddyListDetailsPartnerFragment parent) {
        m_Parent =  parent;
    }

    @Override
    public void onButtonClick(DialogCallback wrapper)
    {
        // Saves first, then confirms the dialog, so saving always runs before onConfirm.
        m_Parent.save();
        wrapper.onConfirm();
    }

}
