/*
 * Runnable that redraws the remote cursor image on the UI thread. Because localDraw is true, it
 * also requests a render.
 */
package com.ixnevan.remotecontrollib.gui;

class RemoteCursorUpdateTask implements Runnable {

	final RemoteView view;

	RemoteCursorUpdateTask(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void run() {
		RemoteView.updateRemoteMouse(view, true);
	}

}
