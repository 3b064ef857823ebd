/*
 * Turns gestures into toolbar and keyboard actions around the show-toolbar image view. A confirmed
 * single tap hides that image, slides the default toolbar up and sets toolbarRequested. A double
 * tap forces the soft keyboard onto the dummy input view and slides the extra keyboard toolbar
 * down. A drag moves the image horizontally along the bottom edge.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnevan.teamviewerlib.gui.TVDummyKeyboardInputView;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.ViewIds;

class ToolbarGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ClientActivity activity;
	/**
	 * Nothing in this class sets it to true. Each tap handler clears it, and a confirmed tap seen
	 * while it is true is ignored once.
	 */
	private boolean suppressTap = false;
	/**
	 * Looked up once in the constructor, so session_showtoolbar must already be in the activity's
	 * layout when this listener is built.
	 */
	private ImageView imageView = null;

	ToolbarGestureListener(ClientActivity activity)
	{
		this.activity = activity;
		this.imageView = (ImageView)activity.findViewById(ViewIds.session_showtoolbar);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		this.suppressTap = false;
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	TVDummyKeyboardInputView dkv = (TVDummyKeyboardInputView)activity.findViewById(ViewIds.DummyKeyboardEdit);
    	activity.keyboardShown = inputManager.showSoftInput(dkv, InputMethodManager.SHOW_FORCED);
		activity.findViewById(ViewIds.session_showtoolbar).setVisibility(View.GONE);

		LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.extraKeyboardLayout);
		if (ll.getVisibility() == View.INVISIBLE)
		{
			Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_extra_toolbar_down);

			animation.setAnimationListener(activity.extraToolbarDownListener);
			ll.startAnimation(animation);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true marks the down event as consumed, which a caller forwarding the
		// detector's result needs in order to keep receiving the gesture.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int width = metrics.widthPixels;
    	int raw = (int)e2.getRawX();

    	int imageWidth = this.imageView.getWidth();
    	// distance of the touch point from the right screen edge
    	int newMargin = (raw - width) * -1;

        // Keeps the image fully on screen. For example, with width 1080, image 100 and raw x 900,
        // the margin is 180 and is applied. Raw x 50 gives 1030, which is above 980, so the move
        // is skipped.
        if (newMargin >= 0 && newMargin <= (width - imageWidth))
        {
        	// New params replace the old ones, so both bottom-right alignment rules are added
        	// again on every move.
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    params.setMargins(0,0,newMargin,0);

		    this.imageView.setLayoutParams(params);
        }
        return true;
    }

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if (!suppressTap)
		{
			this.activity.findViewById(ViewIds.session_showtoolbar).setVisibility(View.GONE);

	    	ViewGroup defaultToolbar = (ViewGroup) activity.findViewById(ViewIds.toolbar_default);
	    	// The toolbar is made INVISIBLE before the slide-up starts on the same view, and
	    	// toolbarTapListener receives that animation's callbacks.
	    	defaultToolbar.setVisibility(View.INVISIBLE);

	    	LinearLayout ll = (LinearLayout) activity.findViewById(ViewIds.toolbar_default);
			Animation animation = AnimationUtils.loadAnimation(activity, AnimationResources.slide_toolbar_default_up);
			animation.setAnimationListener(activity.toolbarTapListener);
			ll.startAnimation(animation);

			activity.toolbarRequested = true;
		}
		else
		{
			this.suppressTap = false;
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		this.suppressTap = false;
		return true;
	}
}
