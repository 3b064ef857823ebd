/*
 * Calls refreshClient on the activity of the listener that posted this task to the UI thread.
 */
package com.ixnevan.remotecontrollib.activity;

class UiRefreshRunnable implements Runnable {
    final UiThreadRefreshListener outerListener;

    UiRefreshRunnable(UiThreadRefreshListener uithreadrefreshlistener) {
        outerListener = uithreadrefreshlistener;
    }

    public void run() {
        outerListener.activity.refreshClient();
    }
}
