/*
 * A TimerTask that calls checkLowMemory on the MemoryMonitor it was built with each time the timer
 * fires it.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import java.util.TimerTask;

final class MemoryCheckTask extends TimerTask {
	final MemoryMonitor memoryMonitor;

	
	MemoryCheckTask(MemoryMonitor memoryMonitor) {
		this.memoryMonitor = memoryMonitor;
	}

	@Override
	public void run() {
		memoryMonitor.checkLowMemory();
	}
}
