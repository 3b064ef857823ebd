/*
 * Adapts an on-screen KeyboardView to a KeyboardHandler. Only a key release forwards anything,
 * sending its primary code; presses, text and swipes are ignored. Nothing is sent until
 * setListener supplies a handler.
 */
package com.ixnevan.commonresourcelib.gui.keyboard;

import android.inputmethodservice.KeyboardView;

import com.ixnevan.teamviewerlib.input.KeyboardHandler;

public class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener
{
	KeyboardHandler listener = null;

	public void setListener(KeyboardHandler hid)
	{
		listener = hid;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes)
	{
	}

	@Override
	public void onPress(int primaryCode)
	{
	}

	@Override
	public void onRelease(int primaryCode)
	{
		if(listener != null)
			listener.sendKeyCode(primaryCode);
	}

	@Override
	public void onText(CharSequence text)
	{
	}

	@Override
	public void swipeDown()
	{
	}

	@Override
	public void swipeLeft()
	{
	}

	@Override
	public void swipeRight()
	{
	}

	@Override
	public void swipeUp()
	{
	}
}
