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
    public void onButtonClick(DialogCallback wrapper)
    {
        // Saves first, then confirms the dialog, so saving always runs before onConfirm.
        m_Parent.saveComputer();
        wrapper.onConfirm();
    }

}
