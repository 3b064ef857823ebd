/*
 * Runs the activity's refreshClient when posted as a task.
 */
package com.ixnevan.remotecontrollib.activity;

class RefreshClientRunnable2 implements Runnable {
    final ClientActivity activity;

    RefreshClientRunnable2(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void run() {
        activity.refreshClient();
    }
}
