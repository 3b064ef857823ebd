/*
 * Calls refreshClient on the activity of the listener that posted this task to the UI thread.
 */
package com.ixnevan.remotecontrollib.activity;

class UiRefreshRunnable2 implements Runnable {
    final UiThreadRefreshListener2 outerListener;

    UiRefreshRunnable2(UiThreadRefreshListener2 uithreadrefreshlistener) {
        outerListener = uithreadrefreshlistener;
    }

    public void run() {
        outerListener.activity.refreshClient();
    }
}
