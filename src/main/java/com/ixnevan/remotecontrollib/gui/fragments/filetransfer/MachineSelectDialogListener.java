/*
 * Dialog click handler for the machine picker that connectToBuddy shows when a buddy has several
 * machines. It starts a file transfer connection to the chosen machine, using a stored password
 * only when allowed.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.content.DialogInterface;

import com.ixnevan.remotecontrollib.connect.FiletransferClientConnect;
import com.ixnevan.remotecontrollib.gui.ComputerSelectionAdapter;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.MachineEntry;

class MachineSelectDialogListener implements android.content.DialogInterface.OnClickListener
{
	final FiletransferPartnerFragment owner;
	final ComputerSelectionAdapter machineAdapter;
	/**
	 * Carries connectToBuddy's connectIfNoPassword flag; a decrypted password is passed on only
	 * when it is true.
	 */
	final boolean useName;

	MachineSelectDialogListener(FiletransferPartnerFragment owner, ComputerSelectionAdapter machineAdapter, boolean useName)
	{
		this.owner = owner;
		this.machineAdapter = machineAdapter;
		this.useName = useName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the chosen row index and is used directly against the adapter that filled the
		// dialog.
		MachineEntry machine = (MachineEntry) machineAdapter.getItem(which);
		if(machine != null)
		{
			// A machine with dyngateId 0 is skipped, and no connection starts.
			if(machine.dyngateId != 0)
			{
				BuddyListElement element = owner.buddyList.findBuddyById(machine.dyngateId);
				if(element != null)
				{
					String buddypass = element.decryptPassword();
					// A null password or a false flag both fall back to an empty password string.
					if(buddypass != null && useName)
					{
						FiletransferClientConnect connect =
							new FiletransferClientConnect(String.valueOf(element.dyngateId), buddypass);
						connect.connect();
					}
					else
					{
						FiletransferClientConnect connect =
							new FiletransferClientConnect(String.valueOf(machine.dyngateId), "");
						connect.connect();
					}
				}
				else
				{
					// A machine with no matching buddy entry also connects with an empty password.
					FiletransferClientConnect connect =
						new FiletransferClientConnect(String.valueOf(machine.dyngateId), "");
					connect.connect();
				}
			}
		}
	}
}
