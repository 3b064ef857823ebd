/*
 * Callback handed to the buddy list's account login. Whatever status arrives, failure included, it
 * asks the owning FiletransferPartnerFragment to rebuild its group view through updateGroup().
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.teamviewerlib.buddy.BuddyCommand;
import com.ixnevan.teamviewerlib.buddy.Callback;
import com.ixnevan.teamviewerlib.buddy.ResponseStatus;

class BuddyListListener implements Callback
{
	final FiletransferPartnerFragment owner;

	BuddyListListener(FiletransferPartnerFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onResponse(ResponseStatus status, String statusMessage, int requestID,
			BuddyCommand cmd)
	{
		owner.updateGroup();
	}

}
