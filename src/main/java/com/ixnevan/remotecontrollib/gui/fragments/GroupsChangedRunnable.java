/*
 * Reloads the groups in the parent fragment's adapter when run; if the adapter field is still
 * null, nothing is reloaded and only an error is logged.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class GroupsChangedRunnable implements Runnable
{
    final BuddyListGroupsFragment m_Parent;
    
    
    GroupsChangedRunnable(BuddyListGroupsFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void run()
    {
        if (m_Parent.groupAdapter != null)
        {
            m_Parent.groupAdapter.reloadGroups();
        }
        else
        {
            HtmlLogger.error("BLFragment", "onBuddyListChanged(): m_GroupListAdapter is null");
        }
    }

}
