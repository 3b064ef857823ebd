/*
 * Opens the partner list for a tapped group. The click position is looked up in the parent
 * fragment's group adapter, and the BuddyGroup found there is passed to a new
 * BuddyListPartnerFragment that the main activity shows. A missing adapter, group or activity is
 * logged as an error and the click is dropped.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener
{
    final BuddyListGroupsFragment m_Parent;
    
    
    GroupItemClickListener(BuddyListGroupsFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id)
    {
        if (m_Parent.groupAdapter != null)
        {
            // The item is cast to BuddyGroup, so the adapter must hold only groups; a null item
            // means there is no group at that position.
            BuddyGroup group =  (BuddyGroup) m_Parent.groupAdapter.getItem(position);
            if (group != null)
            {
                MainActivity activity =  (MainActivity) m_Parent.getActivity();
                if (activity != null)
                {
                    // A new fragment instance is built on every click, carrying the chosen group.
                    activity.showFragment(new BuddyListPartnerFragment(group));
                }
                else
                {
                    HtmlLogger.error("BLFragment", "onItemClick(): activity is null");
                }
            }
            else
            {
                HtmlLogger.error("BLFragment", "onItemClick(): cannot find group");
            }
        }
        else
        {
            HtmlLogger.error("BLFragment", "onItemClick(): adapter is null");
        }
    }
}
