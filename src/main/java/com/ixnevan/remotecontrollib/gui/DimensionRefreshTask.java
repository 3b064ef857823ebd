/*
 * Runnable that calls the view's resetZoom; ensureVisible posts it to the UI thread.
 */
package com.ixnevan.remotecontrollib.gui;

class DimensionRefreshTask implements Runnable {

	final RemoteView view;

	DimensionRefreshTask(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void run() {
		view.resetZoom();
	}
}
