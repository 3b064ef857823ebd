/*
 * Hides the extra keyboard through an animation: the layout turns INVISIBLE when the animation
 * starts, and at the end each modifier flag in extraKeyboardState is cleared and its button
 * deselected.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ixnevan.remotecontrollib.ViewIds;

class ExtraKeyboardHideListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ExtraKeyboardHideListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        // Each modifier is reset in pairs, state flag then button, so the stored state and the
        // buttons agree and the next show starts with no modifier held.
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
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.extraKeyboardLayout);
        // INVISIBLE keeps the layout's space in the parent while the animation plays.
        viewgroup.setVisibility(View.INVISIBLE);
    }
}
