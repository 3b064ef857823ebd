/*
 * Wraps a Runnable so it can be run once after a delay or repeatedly on the shared
 * HelperFuncs.timer. The object holds one runner at a time, and each schedule call cancels and
 * replaces it under the same lock.
 */
package com.ixnevan.teamviewerlib.diagnostics;

public class DelayedTask
{
    DelayedTaskRunner timerTask = null;
    final Runnable task;
    final Object lock = new Object();
    
    public DelayedTask(Runnable task) {
    	this.task = task;
    }
    
    public final void cancel() {
    	synchronized (lock) {
        	if (timerTask != null) {
        		timerTask.cancel();
        	}
        	timerTask = null;
    	}
    }
    
    public final void scheduleOnce(long afterMs) {
    	synchronized (lock) {
    		// Java monitors are reentrant, so cancel() can take the lock again while this method
    		// already holds it.
    		cancel();
	    	timerTask = new DelayedTaskRunner(this);
	    	HelperFuncs.timer.schedule(timerTask, afterMs);
    	}
    }

    public final void scheduleRepeating(long repeatMs) {
    	synchronized (lock) {
    		cancel();
	    	timerTask = new DelayedTaskRunner(this);
	    	HelperFuncs.timer.schedule(timerTask, 0, repeatMs);
    	}
    }
}
