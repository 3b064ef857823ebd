/*
 * Touch interceptor for DropDownPopup: it closes the popup on a touch outside it and consumes that
 * event, while other touches pass on.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.view.MotionEvent;
import android.view.View;

class DropDownTouchListener implements View.OnTouchListener
{
	final DropDownPopup dropDown;

	DropDownTouchListener(DropDownPopup dropDown)
	{
		this.dropDown = dropDown;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		boolean result = false;
		if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			dropDown.popup.dismiss();
			result = true;
		}
		return result;
	}
}
