/*
 * Runnable that places the local mouse image from a pointer state captured on the GL thread. It
 * applies it later on the UI thread through RemoteView.drawMouse.
 */
package com.ixnevan.remotecontrollib.gui;

import com.ixnevan.teamviewerlib.gesture.PointerState;

class MouseLayoutUpdateTask implements Runnable {

	final GlRenderer renderer;
	final PointerState mouseState;

	MouseLayoutUpdateTask(
		GlRenderer glRenderer,
		PointerState mouse) {

		renderer = glRenderer;
		mouseState = mouse;
	}

	@Override
	public void run() {
		RemoteView.drawMouse(renderer.view, mouseState);
	}

}
