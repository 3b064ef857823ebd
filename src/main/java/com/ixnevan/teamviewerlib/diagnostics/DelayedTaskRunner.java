package com.ixnevan.teamviewerlib.diagnostics;

import java.util.TimerTask;

class DelayedTaskRunner extends TimerTask {
    final DelayedTask owner;

    DelayedTaskRunner(DelayedTask owner) {
    	this.owner = owner;
    }

    @Override
    public void run() {
		// Holds the owner's lock while running. A run is skipped if cancel cleared timerTask after
		// this tick fired.
		synchronized (owner.lock) {
			if (owner.timerTask != null) {
					owner.task.run();
			}
		}
    }
}
