package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.HtmlLogger;

class RefreshGroupListRunnable implements Runnable{
    final GroupListFragment fragment;
    RefreshGroupListRunnable(GroupListFragment fragment){
        this.fragment=fragment;
    }
    /**
     * The adapter is null after onDestroy(), so a late change notification logs an error instead of
     * reloading.
     */
    @Override
    public void run() {
        if (fragment.m_GroupListAdapter != null) {
            fragment.m_GroupListAdapter.reloadGroups();
        } else {
            HtmlLogger.error(GroupListFragment.TAG, "onBuddyListChanged(): m_GroupListAdapter is null");
        }
    }
}
