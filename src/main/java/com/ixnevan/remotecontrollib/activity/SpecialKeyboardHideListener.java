/*
 * Finishes hiding the special keyboard when its hide animation ends: the keyboard view becomes
 * GONE and the activity's specialKeyboardShown flag is cleared.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;

import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;

class SpecialKeyboardHideListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    SpecialKeyboardHideListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        HtmlLogger.info("TV_ClientActivity", "hide special keyboard");
        TVSpecialKeyboard specialkeyboard = (TVSpecialKeyboard)activity.findViewById(ViewIds.specialKeyboard);
        // GONE is set only at the end, so the keyboard stays visible while it animates out.
        specialkeyboard.setVisibility(View.GONE);
        // The flag changes together with the visibility, so the two do not disagree.
        activity.specialKeyboardShown = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
