/*
 * Posted to the UI thread once a file transfer connection is up. It clears the remote path parts,
 * shows a new FiletransferFragment with the given autoConnect flag and refreshes the main
 * activity's view.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filehandler.RemoteFileHandler;
import com.ixnevan.remotecontrollib.gui.fragments.filetransfer.FiletransferFragment;

class ConnectedRunnable implements Runnable {

	final RemoteControlLibManager manager;
	final MainActivity activity;
	final boolean autoConnect;

	ConnectedRunnable(RemoteControlLibManager manager, MainActivity activity, boolean autoConnect) {
		this.manager = manager;
		this.activity = activity;
		this.autoConnect = autoConnect;
	}

	@Override
	public void run() {
		RemoteFileHandler.getInstance().clearPathParts();
		activity.showFragment(new FiletransferFragment(false, autoConnect));
		activity.updateView();
	}

}
