/*
 * Completes showing the special keyboard when its animation ends. The keyboard view becomes
 * visible and the default toolbar is set GONE, the state the matching hide listeners test before
 * sliding the toolbar back up.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

class SpecialKeyboardShowListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    SpecialKeyboardShowListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        HtmlLogger.info("TV_ClientActivity", "show special keyboard");
        TVSpecialKeyboard specialkeyboard = (TVSpecialKeyboard)activity.findViewById(ViewIds.specialKeyboard);
        // Made visible only at the end of the animation.
        specialkeyboard.setVisibility(View.VISIBLE);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_default);
        // GONE removes the toolbar from layout, so the keyboard takes its place.
        linearlayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
