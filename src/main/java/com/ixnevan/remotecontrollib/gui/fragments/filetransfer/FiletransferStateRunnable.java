/*
 * Posted when a session is connected. It opens a FiletransferFragment for the side opposite the
 * current one, switching local to remote or remote to local.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;

class FiletransferStateRunnable implements Runnable
{
	final ActionBarActivity activity;
	final FiletransferClickListener owner;

	FiletransferStateRunnable(FiletransferClickListener owner, ActionBarActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		boolean notifyHomedirAlreadyDisplayed = false;
		// The flag is true when the current list is missing or empty. A null adapter, null files
		// or a size of 0 gives true, while 3 files gives false.
		if(owner.parent.m_Adapter == null || owner.parent.m_Adapter.getFiles() == null 	|| owner.parent.m_Adapter.getFiles().size() <= 0)
			notifyHomedirAlreadyDisplayed = true;

		activity.showFragment(new FiletransferFragment(!owner.parent.m_IsLocal, notifyHomedirAlreadyDisplayed));
	}
}
