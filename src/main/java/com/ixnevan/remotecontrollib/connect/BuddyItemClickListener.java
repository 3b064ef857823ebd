/*
 * Dialog item listener for a multi-machine list. It connects to the tapped machine with an empty
 * password and the login info given at construction, so ClientConnect takes its access-params
 * path.
 */
package com.ixnevan.remotecontrollib.connect;

import android.content.DialogInterface;

import com.ixnevan.remotecontrollib.gui.ComputerSelectionAdapter;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;

final class BuddyItemClickListener implements DialogInterface.OnClickListener {

	final ComputerSelectionAdapter adapter;
	final SecureAccessParams partnerInfo;

	BuddyItemClickListener(ComputerSelectionAdapter adapter, SecureAccessParams partnerInfo) {
		this.adapter = adapter;
		this.partnerInfo = partnerInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final MachineEntry entry = (MachineEntry) adapter.getItem(which);

		// create session
		if (entry != null && entry.dyngateId != 0) {

			// Entries that are null or have id 0 are ignored, so tapping them starts nothing.
			String sessionId = String.valueOf(entry.dyngateId);
			ClientConnect clientConnect = new ClientConnect(sessionId, "", partnerInfo);
			clientConnect.connect();
		}
	}

}
