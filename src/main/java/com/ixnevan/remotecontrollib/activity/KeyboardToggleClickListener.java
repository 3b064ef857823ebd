/*
 * Shows or hides the on-screen keyboard on click, using the special keyboard's visibility as the
 * current state. When that view is GONE, the dummy input view is made visible and focused so the
 * soft keyboard attaches to it, and the extra keyboard toolbar slides down if it is invisible.
 * Otherwise the special keyboard slides down, and the activity's keyboardDownListener receives the
 * animation callbacks.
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

class KeyboardToggleClickListener implements View.OnClickListener
{
	final ClientActivity activity;
	KeyboardToggleClickListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		TVSpecialKeyboard specialKeyboard = (TVSpecialKeyboard) activity.findViewById(ViewIds.specialKeyboard);
		if (specialKeyboard.getVisibility() == View.GONE)
		{
			TVDummyKeyboardInputView dkv = (TVDummyKeyboardInputView)activity.findViewById(ViewIds.DummyKeyboardEdit);
			dkv.setVisibility(View.VISIBLE);
			dkv.setFocusable(true);
			dkv.requestFocus();
			dkv.setTextAppearance(activity, 0);
			// showSoftInput reports whether the request was accepted, and keyboardShown stores
			// that result rather than assuming true.
			activity.keyboardShown = inputManager.showSoftInput(dkv, InputMethodManager.SHOW_FORCED);

			LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.extraKeyboardLayout);
			// Only an INVISIBLE extra toolbar triggers the slide, and a VISIBLE or GONE one is
			// left as it is.
			if (ll.getVisibility() == View.INVISIBLE)
			{
				Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_extra_toolbar_down);
				animation.setAnimationListener(activity.extraToolbarDownListener);
				ll.startAnimation(animation);
			}
		}
		else
		{
			Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_down);
			animation.setAnimationListener(activity.keyboardDownListener);
			specialKeyboard.startAnimation(animation);
		}
	}
}
