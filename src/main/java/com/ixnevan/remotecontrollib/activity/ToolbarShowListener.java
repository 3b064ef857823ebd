/*
 * Shows the default toolbar through an animation: the bottom background appears when the animation
 * starts, and the toolbar is made visible when it ends.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.ViewIds;

class ToolbarShowListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ToolbarShowListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation1) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.toolbar_default);
        // Set VISIBLE only after the animation ends.
        viewgroup.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation1) {
    }

    public void onAnimationStart(Animation animation1) {
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
        // The background is shown at the start, before the toolbar animates in.
        linearlayout.setVisibility(View.VISIBLE);
    }
}
