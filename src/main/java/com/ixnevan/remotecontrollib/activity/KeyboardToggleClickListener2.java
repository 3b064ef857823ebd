/*
 * Switches the bottom input area between the special keyboard view and the system soft keyboard.
 * The activity's softKeyboardShown and specialKeyboardShown flags record which one is up. Each
 * click first hides the bottom toolbar and any soft keyboard that is shown. It then does one of
 * two things: it slides the special keyboard out and forces the soft keyboard onto the dummy input
 * view, or it makes the special keyboard visible and slides it in.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ixnevan.teamviewerlib.gui.TVDummyKeyboardInputView;
import com.ixnevan.teamviewerlib.gui.TVSpecialKeyboard;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;

/**
 * Toggles between the special keyboard and the system soft keyboard.
 */
class KeyboardToggleClickListener2 implements View.OnClickListener {

	final ClientActivity activity;

	KeyboardToggleClickListener2(ClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		TVSpecialKeyboard keyboard = (TVSpecialKeyboard) activity.findViewById(ViewIds.specialKeyboard);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		LinearLayout bottomToolbar = (LinearLayout) activity.findViewById(ViewIds.toolbar_bottomtoolbar_background);
		bottomToolbar.setVisibility(View.GONE);

		if (activity.softKeyboardShown) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.softKeyboardShown = false;
		}

		Animation animation = null;
		if (keyboard.getVisibility() == View.VISIBLE) {

			// play animation
			animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_down);
			// The activity's hide listener receives the end of the slide-down; the view is not set
			// to GONE here.
			animation.setAnimationListener(activity.specialKeyboardHideListener);
			activity.specialKeyboardShown = false;

			// softKeyboardShown below takes the boolean that showSoftInput returns, so it stays
			// false when the request is not accepted.
			TVDummyKeyboardInputView keyboardEdit = (TVDummyKeyboardInputView) activity.findViewById(ViewIds.DummyKeyboardEdit);

			// show the system soft keyboard instead of the special keyboard
			activity.softKeyboardShown = imm.showSoftInput(keyboardEdit, InputMethodManager.SHOW_FORCED);
		} else if (keyboard.getVisibility() == View.GONE) {
			keyboard.setVisibility(View.VISIBLE);

			// play animation
			animation = AnimationUtils.makeInChildBottomAnimation(activity);
			animation.setAnimationListener(activity.specialKeyboardShowListener);
			activity.specialKeyboardShown = true;
		}

		keyboard.startAnimation(animation);
	}

}
