/*
 * Tracks the group spinner in the partner details fragment, storing the newly chosen index and
 * setting changed only when the selection moves.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

class PartnerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerItemSelectedListener(BuddyListDetailsPartnerFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
        // Selecting the stored position again is ignored; for example, index 1 to 1 changes
        // nothing, while 1 to 4 sets changed and stores 4.
        if(m_Parent.selectedGroupIndex != position)
        {
            m_Parent.changed = true;
            m_Parent.selectedGroupIndex = position;
        }
        
    }

    /**
     * An empty selection keeps the previous index and flag.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
        } 
}
