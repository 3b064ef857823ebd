package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;

class ComputerDialogCallback implements DialogButtonListener
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerDialogCallback(BuddyListDetailsComputerFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onClick(DialogCallback wrapper)
    {
        // Saves first, then confirms the dialog, so saveBuddy always runs before onConfirm.
        m_Parent.saveBuddy();
        wrapper.onConfirm();
    }

}
