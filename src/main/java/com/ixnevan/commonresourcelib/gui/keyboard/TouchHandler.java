/*
 * Turns a touch event into a pointer move scaled by MULTIPLIER, resets the view's zoom and clicks
 * on ACTION_DOWN. After release() drops both references, handleTouch must not be called again.
 */
package com.ixnevan.commonresourcelib.gui.keyboard;

import android.view.MotionEvent;

import com.ixnevan.teamviewerlib.gui.RemoteViewControl;
import com.ixnevan.teamviewerlib.input.MouseHandler;

public class TouchHandler
{
	private MouseHandler mouse;
	private RemoteViewControl view;
	private static final float MULTIPLIER = 50.0f;

	public TouchHandler(RemoteViewControl view, MouseHandler mouse)
	{
		this.view = view;
		this.mouse = mouse;
	}

	public void release()
	{
		view = null;
		mouse = null;
	}

	public boolean handleTouch(MotionEvent event)
	{
		// Coordinates are scaled by 50, so a touch at (2, 3) moves the pointer by (100, 150).
		float fX = (float) (MULTIPLIER * event.getX());
		float fY = (float) (MULTIPLIER * event.getY());

		mouse.moveMouse(fX, fY);
		view.resetZoom();

		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mouse.clickMouse(1);
		}
		return true;
	}
}
