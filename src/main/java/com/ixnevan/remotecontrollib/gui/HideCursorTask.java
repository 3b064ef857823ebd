/*
 * Runnable that clears the remote cursor image through clearRemoteMouse;
 * hideRemoteCursorOnUiThread posts it.
 */
package com.ixnevan.remotecontrollib.gui;

class HideCursorTask implements Runnable {

	final RemoteView view;

	HideCursorTask(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void run() {
		view.clearRemoteMouse();
	}

}
