/*
 * Runnable that logs, on the UI thread, that the GL context was destroyed while the surface still
 * existed. EglContextFactory.destroyContext posts it.
 */
package com.ixnevan.remotecontrollib.gui;

import com.ixnevan.teamviewerlib.HtmlLogger;

class EarlyDestroyLogTask implements Runnable {

	final EglContextFactory factory;

	EarlyDestroyLogTask(EglContextFactory eglContextFactory) {
		factory = eglContextFactory;
	}

	@Override
	public void run() {
		HtmlLogger.error("ClientViewOpenGL", "! OpenGL ES context early destroyed - device not capable for high quality setting - switching to low quality !");
	}
}
