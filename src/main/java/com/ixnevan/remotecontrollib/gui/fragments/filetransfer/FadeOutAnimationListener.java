/*
 * Animation listener for FadeOutRunnable's slow fade-out: when the animation ends it sets the
 * runnable's view to GONE, so the view is hidden and takes no layout space; start and repeat are
 * ignored.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeOutRunnable fadeOutRunnable;

    FadeOutAnimationListener(FadeOutRunnable fadeOutRunnable){
        this.fadeOutRunnable=fadeOutRunnable;
    }



    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.fadeOutRunnable.view != null) {
            this.fadeOutRunnable.view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing
    }
}
