package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

/**
 * Runnable that switches the fragment's loading state on.
 */
class ShowLoadingRunnable implements Runnable {
    final FiletransferFragment fragment;

    ShowLoadingRunnable(FiletransferFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.setLoading(true);
    }
}
