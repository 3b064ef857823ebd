package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.ListView;

import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

class ViewUpdateRunnable implements Runnable
{
	final FiletransferPartnerFragment owner;

	ViewUpdateRunnable(FiletransferPartnerFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			// Adapter and rootView may be null before the first update or after onDestroy(); the
			// NullPointerException is caught and this refresh dropped. With currentGroup null,
			// visibility stays unchanged.
			owner.adapter.refresh();

			ListView listview = ((ListView) owner.rootView.findViewById(ViewIds.plGroupDetailsListView));
			if(owner.currentGroup != null && owner.currentGroup.getAllBuddies().size() == 0)
			{
				listview.setVisibility(View.GONE);
				owner.rootView.findViewById(ViewIds.filetransfer_partner_list_no_items).setVisibility(View.VISIBLE);
			}
			else if(owner.currentGroup != null)
			{
				listview.setVisibility(View.VISIBLE);
				owner.rootView.findViewById(ViewIds.filetransfer_partner_list_no_items).setVisibility(View.GONE);
			}
		}
		catch(NullPointerException e)
		{
			HtmlLogger.info("FiletransferPartnerFragment", "NullPointer in GroupMemberListAdapter");
		}
	}
}
