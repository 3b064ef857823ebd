/*
 * Runnable that marks a render as pending, so the next frame updates the mouse image, and then
 * requests that render.
 */
package com.ixnevan.remotecontrollib.gui;

class RenderRequestTask implements Runnable {

	final RemoteView view;

	RenderRequestTask(RemoteView remoteView) {
		view = remoteView;
	}

	@Override
	public void run() {
		view.renderPending = true;
		view.requestRender();
	}

}
