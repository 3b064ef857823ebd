/*
 * Shows an on-screen keyboard built from a keyboard XML resource and sends its key actions to one
 * SpecialKeyListener. setSpecialKey passes a key to that same listener.
 */
package com.ixnevan.teamviewer.gui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewer.gui.components.SpecialKey;
import com.ixnevan.teamviewer.gui.components.SpecialKeyListener;

public class TVSpecialKeyboard extends KeyboardView {
	final SpecialKeyListener keyListener;

	public TVSpecialKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		final Keyboard keyboard = new Keyboard(context, R.xml.keyboard1);
		setKeyboard(keyboard);
		keyListener = new SpecialKeyListener();
		setOnKeyboardActionListener(keyListener);
	}

	/**
	 * Updates the listener created in the constructor, so the keyboard already attached uses it.
	 */
	public final void setSpecialKey(SpecialKey key) {
		keyListener.setSpecialKey(key);
	}
}
