package com.ixnevan.remotecontrollib.gui.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

/**
 * On every layout pass of the connect page (for example when the soft keyboard opens) the
 * connect button is brought back into view.
 */
class ConnectButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ConnectFragment fragment;
	final Button button;

	ConnectButtonLayoutListener(ConnectFragment connectFragment, Button connectButton)
	{
		fragment = connectFragment;
		button = connectButton;
	}

	@Override
	public void onGlobalLayout()
	{
		View rootView = fragment.rootView;
		if (rootView == null)
		{
			return;
		}
		Rect visible = new Rect();
		// part of the button hidden behind the keyboard
		if (!button.getGlobalVisibleRect(visible) || visible.height() < button.getHeight())
		{
			button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()));
		}
	}
}
