/*
 * Runs the activity's refreshClient when posted as a task.
 */
package com.ixnevan.remotecontrollib.activity;

class RefreshClientRunnable implements Runnable {
    final ClientActivity activity;

    RefreshClientRunnable(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void run() {
        activity.refreshClient();
    }
}
