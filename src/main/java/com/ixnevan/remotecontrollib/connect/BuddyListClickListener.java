/*
 * Dialog item listener that connects to the tapped machine. It first looks the machine id up as a
 * buddy, so that a stored password and the last-connected id can be applied.
 */
package com.ixnevan.remotecontrollib.connect;

import android.content.DialogInterface;

import com.ixnevan.remotecontrollib.gui.ComputerSelectionAdapter;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;

final class BuddyListClickListener implements DialogInterface.OnClickListener {
	final ComputerSelectionAdapter adapter;
	final BuddyList buddyList;
	/**
	 * Carries the caller's useSavedSettings flag; true allows the buddy's saved password to be
	 * sent.
	 */
	final boolean autoConnect;

	BuddyListClickListener(ComputerSelectionAdapter adapter, BuddyList buddyList, boolean autoConnect) {
		this.adapter = adapter;
		this.buddyList = buddyList;
		this.autoConnect = autoConnect;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final MachineEntry entry = (MachineEntry) adapter.getItem(which);

		if (entry != null && entry.dyngateId != 0) {

			// If no buddy has this id, the machine id is dialed with an empty password and nothing
			// is recorded as last connected.
			final BuddyListElement buddy = buddyList.findBuddyById(entry.dyngateId);

			// create session with options
			if (buddy != null) {
				String password = buddy.decryptPassword();
				buddyList.setLastConnectedBuddyId(buddy.id);

				// Both conditions must hold; if either is false, the buddy id goes out with an
				// empty password.
				if (autoConnect && buddy.hasPassword()) {

					// don't show dialog, use machine id as partner handle
					ClientConnect clientConnect = new ClientConnect(String.valueOf(buddy.dyngateId), password);
					clientConnect.connect();
				} else {
					ClientConnect clientConnect = new ClientConnect(String.valueOf(buddy.dyngateId), "");
					clientConnect.connect();
				}
			} else {

				// don't show dialog, use machine id as partner handle
				ClientConnect clientConnect = new ClientConnect(String.valueOf(entry.dyngateId), "");
				clientConnect.connect();
			}
		}
	}

}
