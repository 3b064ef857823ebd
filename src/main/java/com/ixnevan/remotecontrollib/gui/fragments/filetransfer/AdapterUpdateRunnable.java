/*
 * Runs on the UI thread, posted by FiletransferPartnerFragment.updateGroup(), to build a new
 * BuddyListAdapter2 from the fragment's buddy list, group id and list view, and attach it to the
 * partner list.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
import android.widget.ListView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.adapters.BuddyListAdapter2;

class AdapterUpdateRunnable implements Runnable
{
	final FiletransferPartnerFragment owner;
	final Activity activity;

	AdapterUpdateRunnable(FiletransferPartnerFragment fragment, Activity activity)
	{
		owner = fragment;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The adapter is stored on the fragment before it is attached, so ViewUpdateRunnable later
		// refreshes this same instance.
		owner.adapter = new BuddyListAdapter2(activity, owner.buddyList, owner.groupId, owner.listView, false);

		ListView listView = (ListView)owner.rootView.findViewById(ViewIds.filetransfer_partner_list);
		listView.setAdapter(owner.adapter);
	}
}
