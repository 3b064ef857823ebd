/*
 * Reloads the fragment's current path through loadDirectory, then clears the loading state with
 * setLoading(false) once that call returns.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

class RefreshFileListRunnable implements Runnable {
    final FiletransferFragment fragment;

    RefreshFileListRunnable(FiletransferFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void run() {
        fragment.loadDirectory(fragment.currentPath);
        fragment.setLoading(false);
    }
}
