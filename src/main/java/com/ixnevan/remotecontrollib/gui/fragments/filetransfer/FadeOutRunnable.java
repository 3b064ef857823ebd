/*
 * Runs a slow fade-out on a view, loading the animation from the given activity and attaching a
 * FadeOutAnimationListener that hides the view when the fade ends.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnevan.remotecontrollib.AnimationResources;

class FadeOutRunnable implements Runnable {
    final FiletransferFragment fragment;
    final Activity activity;
    final View view;

    FadeOutRunnable(FiletransferFragment fragment,Activity activity,View view){
        this.fragment=fragment;
        this.activity=activity;
        this.view=view;

    }

    @Override
    public void run() {
        // fade out
        Animation slowOut = AnimationUtils.loadAnimation(this.activity,
                AnimationResources.fade_out_slow);
        slowOut.setAnimationListener(new FadeOutAnimationListener(this));
        // The animation and listener are built even for a null view, but nothing is started then,
        // so no GONE follows.
        if (this.view != null) {
            view.startAnimation(slowOut);
        }
    }
}
