/*
 * Sends a tap in the options list to the tapped entry: the item at that position is taken from the
 * list's adapter and, if it is an Option, its onSelected runs.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.commonresourcelib.gui.options.OptionsAdapter;
import com.ixnevan.commonresourcelib.options.Option;

class OptionsItemClickListener implements AdapterView.OnItemClickListener
{
    final OptionsFragment m_Parent;
    
    
    OptionsItemClickListener(OptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id)
    {
        // optionsList must be set and its adapter must be an OptionsAdapter; items that are not
        // Option instances are ignored.
        OptionsAdapter adapter =  (OptionsAdapter)m_Parent.optionsList.getAdapter();
        if(adapter.getItem(position) instanceof Option)
        {
            ((Option)adapter.getItem(position)).onSelected();
        }
    }
}
