/*
 * Forwards a tap in the session options list to the tapped entry: the item at that position is
 * fetched from the list's adapter and, if it is an Option, its onSelected is called.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.commonresourcelib.gui.options.OptionsAdapter;
import com.ixnevan.commonresourcelib.options.Option;

class SessionOptionsItemClickListener implements AdapterView.OnItemClickListener
{
    final SessionOptionsFragment m_Parent;
    
    
    SessionOptionsItemClickListener(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id)
    {
        OptionsAdapter adapter =  (OptionsAdapter)m_Parent.optionsList.getAdapter();
        // optionsList must hold an OptionsAdapter; any item that is not an Option is ignored.
        Object obj =  adapter.getItem(position);
        if(obj instanceof Option)
        {
            ((Option)obj).onSelected();
        }
    }
}
