package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;

class ClearAnimationRunnable implements Runnable{
    final View view;
    final FiletransferFragment fragment;
    ClearAnimationRunnable(FiletransferFragment fragment,View view){
        this.fragment=fragment;
        this.view=view;
    }

    /**
     * Stops the view's animation only while the fragment still has its clip.
     */
    @Override
    public void run() {
        if (fragment.m_Clip != null) {
            view.clearAnimation();
        }

    }
}
