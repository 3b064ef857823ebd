/*
 * Hides the default toolbar through an animation. The bottom background disappears as the
 * animation starts, and at the end the toolbar is removed and the show-toolbar button appears.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.ViewIds;

class ToolbarHideListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ToolbarHideListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation1) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.toolbar_default);
        // GONE waits for the end so the toolbar stays visible while it animates out.
        viewgroup.setVisibility(View.GONE);
        View view = activity.findViewById(ViewIds.session_showtoolbar);
        // The button appears only once the toolbar is gone.
        view.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation1) {
    }

    public void onAnimationStart(Animation animation1) {
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
        // Removing the background first means only the toolbar itself is seen animating.
        linearlayout.setVisibility(View.GONE);
    }
}
