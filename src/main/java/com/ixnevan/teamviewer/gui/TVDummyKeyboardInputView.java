/*
 * Keeps an input field holding two spaces with the cursor between them, so a backspace removes a
 * real character, and lets an InputTextWatcher observe each edit.
 */
package com.ixnevan.teamviewer.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class TVDummyKeyboardInputView extends AutoCompleteTextView {
	final InputTextWatcher textWatcher = new InputTextWatcher(this);

	public TVDummyKeyboardInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public TVDummyKeyboardInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	private void initText() {

		String textString = "  ";

		setText(textString);
		setSelection(textString.length() - 1);

		// Added after setText, so the seeded spaces do not reach the watcher.
		addTextChangedListener(textWatcher);
	}
}
