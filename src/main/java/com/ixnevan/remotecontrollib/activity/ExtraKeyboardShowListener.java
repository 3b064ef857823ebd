package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;

import com.ixnevan.remotecontrollib.ViewIds;

/**
 * Slide-down of the extra keyboard row: the row is made VISIBLE as the animation starts and
 * counts as shown once it has ended.
 */
class ExtraKeyboardShowListener implements Animation.AnimationListener
{
	final ClientActivity activity;

	ExtraKeyboardShowListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.findViewById(ViewIds.extraKeyboardLayout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.extraKeyboardShown = true;
	}
}
