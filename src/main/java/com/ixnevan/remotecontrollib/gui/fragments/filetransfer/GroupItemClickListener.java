/*
 * On a tap in the group list, looks up the item at that position in the fragment's adapter and, if
 * it is a BuddyGroup, opens a FiletransferPartnerFragment as the PLPartner page for that group's
 * id.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.teamviewerlib.buddy.BuddyGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListFragment fragment;

    GroupItemClickListener(GroupListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Object obj = fragment.m_GroupListAdapter.getItem(position);
        // Items of any other type are ignored.
        if (obj instanceof BuddyGroup) {
            BuddyGroup group = (BuddyGroup) obj;
            if (group != null) {
                ((MainActivity) fragment.getActivity()).showPage(new FiletransferPartnerFragment(),StartPage.PLPartner, group.id);
            }
        }

    }
}
