/*
 * Worker thread that drains a CmdDataHandler's packet queue: holding the handler's queue lock it
 * pushes pending sends and acks, polls the next in-order packet and dispatches it with the lock
 * released, or waits up to 200 ms for a signal. It also reports a UDP receive timeout at most once
 * a minute and a session timeout past the configured limit. It ends when interrupted, including
 * through CmdDataHandler.stop().
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.packet.Packet;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.util.concurrent.TimeUnit;

class ProcessPacketThread extends Thread {
	public boolean interruptRequested = false;
	final CmdDataHandler handler;
	
	
	
	ProcessPacketThread(CmdDataHandler handler) {		
		this.handler = handler;
	}
	
	@Override
	public void interrupt() {
		// The flag keeps the loop ending even when the interrupt status has been cleared, as
		// happens when await throws InterruptedException.
		this.interruptRequested = true;
		super.interrupt();
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(handler.threadPriority);
		HtmlLogger.info("CmdHandlerData4","processPacketQueue started");		
		if (handler.config instanceof FiletransferProperties)
		{
			// speed up filetransfer thread
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE * 2);
		}
		Thread.currentThread().setName("ProcessPacketQueue");
		
		handler.queueLock.lock();
		try {
		while (!isInterrupted() && !interruptRequested)
		{
			try
			{
				// sends pending packets
				handler.packetQueue.checkSendWindow();
				handler.packetQueue.sendAckIfNeeded();
								
				Packet packet = handler.packetQueue.pollNext();
				if (packet != null)
				{
					// Dispatch runs without the lock so other threads can keep adding packets and
					// acks meanwhile.
					handler.queueLock.unlock();
					CmdDataHandler.dispatch(handler, packet);
					handler.queueLock.lock();
					continue;
				}
				else
				{
					if (handler.packetQueue.getProtocol() == TransportMode.UDP)
					{
						long currentTime = System.currentTimeMillis();
						long lastTime = handler.packetQueue.getLastReceiveTime();
						// A last receive time of 0 means nothing has arrived yet, so no timeout is
						// reported before the first packet.
						if (lastTime > 0 && currentTime - lastTime > 60000 && currentTime - handler.lastTimeoutNotify > 60000)
						{
							handler.lastTimeoutNotify = currentTime;
							SessionManager sm = SessionManager.getInstance();
							sm.onConnectionState(sm.getSessionId(), ActionCode.ACTION_UDP_RECEIVE_TIMEOUT);
						}
					}
					
					//wait for the next signal
					handler.dataAvailable.await(200, TimeUnit.MILLISECONDS);
				}		
				
				// quality is a limit in seconds; e.g. 300 triggers once more than 300000 ms have
				// passed since the start time, and again on every later pass.
				if (this.handler.config.quality > 0 && System.currentTimeMillis() - this.handler.callback.getStartTime() > this.handler.config.quality * 1000) {
					HtmlLogger.warning("CmdHandlerData4", "processCCommand(): session timeout reached! ("+this.handler.config.quality +"s)");
					this.handler.callback.onConnectionStatusChanged(ConnectionState.SessionTimeout);
				}	
			}catch (InterruptedException e)
			{
				interrupt();
			}				
		}
		} catch (Throwable err)
		{
			HtmlLogger.error("CmdHandlerData4", "processPacketQueue exception "+err.toString());
			err.printStackTrace();
			handler.stop();
		}
		finally
		{		
			// An exception thrown during dispatch leaves the lock released, so it is unlocked only
			// if this thread holds it.
			if (handler.queueLock.isHeldByCurrentThread())
			{
				handler.queueLock.unlock();
			}
		}
		HtmlLogger.info("CmdHandlerData4","processPacketQueue done");
	}
}
