/*
 * Tracks the spinner selection in the computer details fragment, storing the new index and setting
 * the parent's changed flag only when the position differs.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

class ComputerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerItemSelectedListener(BuddyListDetailsComputerFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
        // Re-selecting the stored index does nothing; for example, going from 2 to 2 leaves
        // changed as it was, while 2 to 3 sets changed and stores 3.
        if(m_Parent.selectedItemIndex != position)
        {
            m_Parent.changed = true;
            m_Parent.selectedItemIndex = position;
        }
        
    }

    /**
     * Clearing the selection keeps both the stored index and the flag.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
        
    }

}
