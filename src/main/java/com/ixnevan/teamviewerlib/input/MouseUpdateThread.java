/*
 * Polls the mouse handler every 200 ms, sends any pending update, and then clears the flag. The
 * loop ends when another thread sets running to false, which is checked once per cycle; volatile
 * makes that change visible.
 */
package com.ixnevan.teamviewerlib.input;

import com.ixnevan.teamviewerlib.HtmlLogger;

class MouseUpdateThread extends Thread {
	final MouseHandler handler;
	volatile boolean running = true;
	
	MouseUpdateThread(MouseHandler aHandler) {
		handler = aHandler;
	}
	
	@Override
	public void run() {		
		setName("MouseUpdateThread");
		HtmlLogger.info("MouseUpdateThread", "start mouse thread");
		// Because running is reset here, setting it to false before the thread starts does not
		// stop the loop.
		running = true;

		// polls the handler and forwards pending updates
		while (running) {
			try {
				if (handler.hasPendingUpdate()) {
					handler.sendUpdate(handler.getPendingUpdate());
					handler.setPendingUpdate(false); 
				}
				
				sleep(200);
			} catch (InterruptedException e) {
				HtmlLogger.info("MouseUpdateThread", " InterruptedException: " + e.getMessage());
				e.printStackTrace();
			}
		}
		HtmlLogger.info("MouseUpdateThread", "Thread stop");
	}
}
