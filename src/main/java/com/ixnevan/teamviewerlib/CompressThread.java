/*
 * Runs the owning ImageCompressor's decode loop: it takes queued commands one at a time, lets the
 * owner process them and sends any answer through SessionManager. The owner's running flag is
 * shared; it is set here at start and exit, and close() clears it to stop the loop.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.manager.SessionManager;

class CompressThread extends Thread
{
    final ImageCompressor owner;
	
	CompressThread( ImageCompressor owner ){
		super();
		this.owner=owner;
	}

	@Override
	public void run()
	{
		HtmlLogger.info("Compress", "Compress thread started");
		Thread.currentThread().setName("Compress thread");
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		owner.running = true;
		final SessionManager sessionManager = SessionManager.getInstance();
		
		while ((isInterrupted() == false) && owner.running)
		{
			try
			{
				final Command cmd = owner.processCommand((Command)owner.commandQueue.take(), owner.updateListener);
				if (cmd != null) sessionManager.sendCommand(cmd);
			}
			catch (InterruptedException e)
			{
				HtmlLogger.info("Compress", "Compress thread interrupt");
				// Catching InterruptedException clears the interrupt status, so it is set again to
				// make the loop condition end the thread.
				interrupt();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				HtmlLogger.error("Compress", "!!! caught exception when processing image data: " + e.getMessage());
			}
		}
		
		owner.running = false;
		HtmlLogger.info("Compress", "Compress thread ending");
	}
}
