/*
 * Turns a selected machine or buddy into a remote control session by building a ClientConnect and
 * calling connect. Both entry points first record the chosen buddy as last connected in the shared
 * BuddyList. connectToBuddy chooses between a saved password, an empty password and login info
 * from createLoginInfo. For an entry with several machines it leaves the choice to a selection
 * dialog, and that dialog's click listener does the connecting.
 */
package com.ixnevan.remotecontrollib.connect;

import android.app.Activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.gui.ComputerSelectionAdapter;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.util.List;

public class BuddyConnectHelper {

	/**
	 * Nothing happens if buddyList or entry is null. The saved password is sent only when
	 * useSavedSettings is set and a matching buddy has one; otherwise the password is empty.
	 */
	public static void connectToMachine(MachineEntry entry, boolean ignorePreferredConnection, boolean useSavedSettings, BuddyList buddyList) {

		if (buddyList != null && entry != null) {

			// The machine's dyngateId is used as a buddy id here; a matching buddy supplies the
			// last-connected id and possibly a saved password.
			BuddyListElement buddy = buddyList.findBuddyById(entry.dyngateId);

			if (buddy != null) {

				buddyList.setLastConnectedBuddyId(buddy.id);
			}

			if (buddy != null && useSavedSettings && buddy.hasPassword()) {

				new ClientConnect(String.valueOf(buddy.dyngateId), buddy.decryptPassword()).connect();
			} else {

				// The id comes from the entry itself, e.g. dyngateId 123456789 is sent as session
				// id "123456789".
				new ClientConnect(String.valueOf(entry.dyngateId), "").connect();
			}
		}
	}

	public static void connectToBuddy(BuddyListElement entry, boolean ignorePreferredConnection, boolean useSavedSettings, BuddyList buddyList,
			Activity activity) {

		if (buddyList != null && entry != null) {

			String password = entry.decryptPassword();
			buddyList.setLastConnectedBuddyId(entry.id);

			// Login info is built for every entry but is only passed on in the branches that take
			// the else side of the check below or ignore the preferred connection.
			SecureAccessParams loginInfo = buddyList.createLoginInfo(entry.id);

			if (entry.dyngateId == 0) {

				List<MachineEntry> computers = entry.getMachines();

				// The per-machine password path runs unless ignorePreferredConnection is set,
				// priority is above 0 and at least one machine exists. For example, true with
				// priority 2 and one machine goes to the else branch and connects with login info.
				if (!ignorePreferredConnection || entry.priority <= 0 || computers.size() <= 0) {

					// With no machines neither size check matches and no connection starts.
					if (computers.size() == 1) {

						MachineEntry remote = computers.get(0);

						if (remote != null) {
							final BuddyListElement remoteBuddy = buddyList.findBuddyById(remote.dyngateId);

							if (remoteBuddy != null) {

								buddyList.setLastConnectedBuddyId(remoteBuddy.id);
							}

							if (remoteBuddy != null && useSavedSettings && remoteBuddy.hasPassword()) {

								ClientConnect clientConnect = new ClientConnect(String.valueOf(remoteBuddy.dyngateId), remoteBuddy.decryptPassword());
								clientConnect.connect();
							} else {

								ClientConnect clientConnect = new ClientConnect(String.valueOf(computers.get(0).dyngateId), "");
								clientConnect.connect();
							}
						} else {
							HtmlLogger.error("BuddyConnectHelper", "connectToBuddy: Machine was null");
						}
					} else if (computers.size() > 1) {

						// show a list if there are multiple machines. When we
						// pick one, create a session
						final ComputerSelectionAdapter adapter = new ComputerSelectionAdapter(activity, entry);
						// The listener, not this method, starts the session once a machine is
						// tapped, and it reuses useSavedSettings to decide on the saved password.
						final DialogCallback dialog = ActivityManager2.getInstance().getDialog().setAdapter(adapter, new BuddyListClickListener(adapter, buddyList, useSavedSettings));
						dialog.onSelectItem(StringResources.action_SelectMachine);
						dialog.onDismiss();
					}
				} else {

					if (computers.size() == 1) {

						String sessionId = String.valueOf(computers.get(0).dyngateId);
						ClientConnect clientConnect = new ClientConnect(sessionId, "", loginInfo);
						clientConnect.connect();
					} else if (computers.size() > 1) {

						// show a list if there are multiple machines. When we
						// pick one, create a session
						final ComputerSelectionAdapter adapter = new ComputerSelectionAdapter(activity, entry);
						// Here the tapped machine is connected with an empty password and the
						// login info, without any buddy lookup.
						final DialogCallback dialog = ActivityManager2.getInstance().getDialog().setAdapter(adapter, new BuddyItemClickListener(adapter, loginInfo));
						dialog.onSelectItem(StringResources.action_SelectMachine);
						dialog.onDismiss();
					}
				}
			} else if (entry.dyngateId != 0 && !ignorePreferredConnection && (!useSavedSettings || !entry.hasPassword())) {

				// don't show dialog, use buddy id as partner handle
				String sessionId = String.valueOf(entry.dyngateId);
				// Reached when saved settings are off or the entry has no password, so only the
				// partner id is sent.
				ClientConnect clientConnect = new ClientConnect(sessionId, "");
				clientConnect.connect();
			} else if (entry.dyngateId != 0 && !ignorePreferredConnection && useSavedSettings && null != password) {

				// don't show dialog, use buddy id as partner handle
				String sessionId = String.valueOf(entry.dyngateId);
				// Reached only with useSavedSettings set and hasPassword true, since the previous
				// branch failed. A null decrypted password matches no branch, so nothing connects.
				ClientConnect clientConnect = new ClientConnect(sessionId, password);
				clientConnect.connect();
			} else if (entry.dyngateId != 0 && ignorePreferredConnection) {

				// connect with the login info instead of a saved password
				String sessionId = String.valueOf(entry.dyngateId);
				// Any saved password is skipped; ClientConnect shows the wait-for-accept status
				// when the login info is not null.
				ClientConnect clientConnect = new ClientConnect(sessionId, "", loginInfo);
				clientConnect.connect();
			}
		}
	}
}
