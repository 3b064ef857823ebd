/*
 * Runnable that hides the fragment's loading state by calling setLoading(false) when it runs.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

class HideLoadingRunnable implements Runnable {
    final FiletransferFragment fragment;

    HideLoadingRunnable(FiletransferFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.setLoading(false);
    }
}
