/*
 * Hides the extra keyboard like the plain hide listener but also brings back the show-toolbar
 * button at the end. The layout goes INVISIBLE at animation start, and at the end the Shift, Ctrl,
 * Alt and Win flags are cleared with their buttons deselected.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ixnevan.remotecontrollib.ViewIds;

class ExtraKeyboardHideShowToolbarListener implements android.view.animation.Animation.AnimationListener {
    final ClientActivity activity;

    ExtraKeyboardHideShowToolbarListener(ClientActivity clientactivity) {
        activity = clientactivity;
    }

    public void onAnimationEnd(Animation animation) {
        // State flags and button selection are cleared together so they cannot disagree.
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
        // The show-toolbar button appears only after the modifiers are reset.
        view = activity.findViewById(ViewIds.session_showtoolbar);
        view.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(ViewIds.extraKeyboardLayout);
        viewgroup.setVisibility(View.INVISIBLE);
    }
}
