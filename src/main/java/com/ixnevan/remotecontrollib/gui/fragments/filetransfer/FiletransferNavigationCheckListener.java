/*
 * Switches pages when a tab in the file-transfer navigation bar is checked. The Connect tab opens
 * a new connect fragment. The Partner tab opens the group list when the buddy list is online and
 * the partner-list login screen otherwise. The tab's look is updated first, then the page and its
 * StartPage value go to MainActivity.showPage.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.teamviewerlib.TVApplication;

/* package */ class FiletransferNavigationCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FiletransferNavigationFragment fragment;

    FiletransferNavigationCheckListener(FiletransferNavigationFragment filetransferNavigationFragment) {
        super();
        this.fragment = filetransferNavigationFragment;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment newPage = null;
		StartPage newStartPage = null;

		// The cast requires the hosting activity to be a MainActivity.
		MainActivity activity = (MainActivity) fragment.getActivity();

		if (checkedId == ViewIds.filetransfer_navigation_connect) {
			fragment.setConnectTabActive();
			newPage = new FiletransferConnectFragment();
			newStartPage = StartPage.Connect;
		} else if (checkedId == ViewIds.filetransfer_navigation_partner) {
			fragment.setPartnerTabActive();

			// Online state is checked at the moment of the tap, so the same tab can lead to
			// different pages over time.
			if (TVApplication.getInstance().getKeepAliveManager().getBuddyList().isOnline()) {
				newPage = new GroupListFragment();
				newStartPage = StartPage.PLGroups;
			} else {
				newPage = new FiletransferPartnerLoginFragment();
				newStartPage = StartPage.PLLogin;
			}
		}
		// A checked ID matching neither tab leaves both values null, and they are passed on as
		// they are.
		activity.showPage(newPage, newStartPage);
	}



}
