/*
 * Decides what the toolbar does on each event from three activity flags. If the toolbar was
 * requested and nothing is suppressed or skipped, a GONE default toolbar slides up. If it was not
 * requested and animation is not skipped, the show-toolbar handle reappears and a visible extra
 * keyboard toolbar slides up. Otherwise a pending suppression clears both flags.
 */
package com.ixnevan.remotecontrollib.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ToolbarAnimationListener implements EventListener
{
	final ClientActivity activity;

	ToolbarAnimationListener(ClientActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleEvent(EventType EventType,
	                    EventProperties EventProperties)
	{
		if (activity.suppressToolbarEvent == false && activity.skipToolbarAnimation == false
				&& activity.toolbarRequested == true)
		{
			LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.toolbar_default);
			// Only a GONE toolbar is animated, so a repeated event while it is VISIBLE or
			// INVISIBLE starts nothing.
			if (ll.getVisibility() == View.GONE)
			{
				Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_toolbar_default_up);
				animation.setAnimationListener(activity.toolbarAnimationListener);
				ll.startAnimation(animation);
			}
		}
		else if (activity.toolbarRequested == false && activity.skipToolbarAnimation == false)
		{
			activity.findViewById(ViewIds.session_showtoolbar).setVisibility(View.VISIBLE);

			LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.extraKeyboardLayout);
			if (ll.getVisibility() == View.VISIBLE)
			{
				Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_extra_toolbar_up);
				animation.setAnimationListener(activity.extraToolbarUpListener);
				ll.startAnimation(animation);
			}
		}
		else if (activity.suppressToolbarEvent)
		{
			activity.skipToolbarAnimation = false;
			activity.suppressToolbarEvent = false;
		}
	}
}
