/*
 * Toggles the extra keyboard toolbar of the client activity with a slide animation. The same
 * slide_extra_toolbar_up animation runs in both directions. Whether the toolbar ends up shown or
 * hidden depends on which activity animation listener is attached, chosen from extraKeyboardShown.
 * Each tap also hides the system soft keyboard, and it slides the special keyboard down if that
 * keyboard is visible.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;

class ExtraKeyboardToggleListener implements View.OnClickListener
{
    final ClientActivity activity;
    
    ExtraKeyboardToggleListener(final ClientActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        final LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(ViewIds.extraKeyboardLayout);
        final TVSpecialKeyboard tvSpecialKeyboard = (TVSpecialKeyboard)this.activity.findViewById(ViewIds.specialKeyboard);
        // A new Animation is loaded on each tap, so the listener set below applies only to this
        // tap's animation.
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, AnimationResources.slide_extra_toolbar_up);
        // This method only reads extraKeyboardShown and never changes it. The flag must be updated
        // elsewhere for the next tap to pick the other listener.
        if (this.activity.extraKeyboardShown) {
            loadAnimation.setAnimationListener(this.activity.toolbarHideListener);
        }
        else {
            loadAnimation.setAnimationListener(this.activity.toolbarShowListener);
        }
        // After the toolbar animation starts, the soft keyboard is hidden using the window token
        // of the DummyKeyboardEdit view. A flags value of 0 requests no special hiding behaviour.
        linearLayout.startAnimation(loadAnimation);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.findViewById(ViewIds.DummyKeyboardEdit).getWindowToken(), 0);
        // A visible special keyboard slides down too: with the extra toolbar
        // shown it uses the after-extra listener, otherwise the plain hide listener. A hidden one
        // is left alone.
        if (tvSpecialKeyboard.getVisibility() == View.VISIBLE && this.activity.extraKeyboardShown) {
            // Both branches load the same slide_down animation; only the listener differs, so what
            // happens when it ends depends on whether the extra toolbar was shown.
            final Animation loadAnimation2 = AnimationUtils.loadAnimation(this.activity, AnimationResources.slide_down);
            loadAnimation2.setAnimationListener(this.activity.keyboardHideAfterExtraListener);
            tvSpecialKeyboard.startAnimation(loadAnimation2);
        }
        else if (tvSpecialKeyboard.getVisibility() == View.VISIBLE) {
            final Animation loadAnimation3 = AnimationUtils.loadAnimation(this.activity, AnimationResources.slide_down);
            loadAnimation3.setAnimationListener(this.activity.keyboardHideListener);
            tvSpecialKeyboard.startAnimation(loadAnimation3);
        }
    }
}
