/*
 * Item-click handler on the partner list. While KeepAliveManager reports connectedToKeepAlive, a
 * clicked BuddyListElement is passed to connectToBuddy with connectIfNoPassword true; otherwise
 * the connectNoConnection message is shown.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;

class PartnerItemClickListener implements AdapterView.OnItemClickListener
{
	final FiletransferPartnerFragment owner;

	PartnerItemClickListener(FiletransferPartnerFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(KeepAliveManager.getInstance().getState() == KeepAliveState.connectedToKeepAlive)
		{
			// Rows whose item is not a BuddyListElement, null included, are ignored.
			Object item = owner.listView.getAdapter().getItem(position);
			if(item instanceof BuddyListElement)
			{
				BuddyListElement element = (BuddyListElement) item;
				owner.connectToBuddy(element, true);
			}
		}
		else
		{
			TVApplication.showMessage(StringResources.connectNoConnection, owner.getActivity());
		}
	}
}
