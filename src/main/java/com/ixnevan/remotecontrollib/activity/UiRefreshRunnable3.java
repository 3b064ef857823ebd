/*
 * Calls refreshClient on the activity of the listener that posted this task to the UI thread.
 */
package com.ixnevan.remotecontrollib.activity;

class UiRefreshRunnable3 implements Runnable {
    final UiThreadRefreshListener3 outerListener;

    UiRefreshRunnable3(UiThreadRefreshListener3 uithreadrefreshlistener3) {
        outerListener = uithreadrefreshlistener3;
    }

    public void run() {
        outerListener.activity.refreshClient();
    }
}
