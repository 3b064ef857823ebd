/*
 * Finishes hiding the special keyboard when the animation ends and brings back the show-toolbar
 * button. The keyboard becomes GONE, specialKeyboardShown is cleared, and then the button is made
 * visible.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;

import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

class SpecialKeyboardHideShowButtonListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    SpecialKeyboardHideShowButtonListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        HtmlLogger.info("TV_ClientActivity", "hide special keyboard");
        TVSpecialKeyboard specialkeyboard = (TVSpecialKeyboard)activity.findViewById(ViewIds.specialKeyboard);
        // Hiding waits for the animation to end, so the keyboard stays visible while it animates
        // out.
        specialkeyboard.setVisibility(View.GONE);
        activity.specialKeyboardShown = false;
        // Made visible only after the keyboard is gone.
        View view = activity.findViewById(ViewIds.session_showtoolbar);
        view.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
