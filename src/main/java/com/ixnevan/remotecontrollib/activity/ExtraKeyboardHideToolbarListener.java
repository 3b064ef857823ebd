/*
 * Hides the extra keyboard and may then slide the default toolbar back in. At animation start the
 * keyboard layout is made INVISIBLE, and at the end the four modifier flags and their buttons are
 * cleared. A slide-up animation on the default toolbar then starts, and toolbarSlideUpListener
 * finishes the showing.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;

class ExtraKeyboardHideToolbarListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ExtraKeyboardHideToolbarListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        // Each modifier is cleared in both extraKeyboardState and its button's selected state, so
        // a modifier held when the keyboard closed is not still active later.
        View view = activity.findViewById(ViewIds.extraKeyboard_Shift);
        activity.extraKeyboardState.setShiftPressed(false);
        view.setSelected(false);
        view = activity.findViewById(ViewIds.extraKeyboard_Ctrl);
        activity.extraKeyboardState.setCtrlPressed(false);
        view.setSelected(false);
        view = activity.findViewById(ViewIds.extraKeyboard_Alt);
        activity.extraKeyboardState.setAltPressed(false);
        view.setSelected(false);
        view = activity.findViewById(ViewIds.extraKeyboard_WinKey);
        activity.extraKeyboardState.setWinKeyPressed(false);
        view.setSelected(false);
        // The background's visibility decides whether the toolbar is currently hidden.
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
        // The toolbar slides up only when the bottom toolbar background is GONE. The animation
        // parameter is reused to hold the new slide-up animation, and toolbarSlideUpListener
        // completes it.
        if(linearlayout.getVisibility() == View.GONE) {
            linearlayout = (LinearLayout)activity.findViewById(ViewIds.toolbar_default);
            animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_toolbar_default_up);
            animation.setAnimationListener(activity.toolbarSlideUpListener);
            linearlayout.startAnimation(animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.extraKeyboardLayout);
        // INVISIBLE rather than GONE keeps the layout's space while the hide animation runs.
        viewgroup.setVisibility(View.INVISIBLE);
    }
}
