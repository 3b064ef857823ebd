package com.ixnevan.teamviewerlib.gesture;

import android.view.View;

import com.ixnevan.teamviewerlib.gesture.geometry.TargetSize;

/**
 *	Touch listener that works with a TouchController and a ViewportManager.
 */
public interface TouchInputListener extends View.OnTouchListener {
	/**
	 * onTouch comes from View.OnTouchListener; returning true marks the event consumed.
	 */
	void reset();
	void setController(TouchController controller);
	void setViewport(ViewportManager viewportManager);
	void setTargetSize(TargetSize targetSize);
}
