/*
 * Finishes hiding the special keyboard when its animation ends and brings the default toolbar
 * back. The keyboard becomes GONE and specialKeyboardShown is cleared. If the toolbar is hidden, a
 * slide-up animation starts on it, and toolbarSlideUpListener completes the showing.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

class SpecialKeyboardHideToolbarListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    SpecialKeyboardHideToolbarListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        HtmlLogger.info("TV_ClientActivity", "hide special keyboard");
        TVSpecialKeyboard specialkeyboard = (TVSpecialKeyboard)activity.findViewById(ViewIds.specialKeyboard);
        // The keyboard is hidden only when the animation ends, so it stays visible while animating
        // out.
        specialkeyboard.setVisibility(View.GONE);
        activity.specialKeyboardShown = false;
        // The toolbar is looked up after the flag is cleared, so the keyboard state is final
        // before any toolbar animation starts.
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_default);
        // Slides the default toolbar up only if it is GONE. SpecialKeyboardShowListener leaves
        // it in that state. Otherwise the toolbar is left as it is.
        if(linearlayout.getVisibility() == View.GONE)
        {
            animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_toolbar_default_up);
            animation.setAnimationListener(activity.toolbarSlideUpListener);
            linearlayout.startAnimation(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
