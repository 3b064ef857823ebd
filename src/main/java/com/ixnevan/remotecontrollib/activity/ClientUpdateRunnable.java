/*
 * Runnable that calls the activity's updateClient on whichever thread runs it.
 */
package com.ixnevan.remotecontrollib.activity;

class ClientUpdateRunnable implements Runnable {

	final ClientActivity activity;

	ClientUpdateRunnable(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateClient();
	}

}
