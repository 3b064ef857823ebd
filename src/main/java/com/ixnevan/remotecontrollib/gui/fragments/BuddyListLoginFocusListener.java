/*
 * Focus handler: when the view it is attached to gains focus and watchedField does not hold focus,
 * clearedField's text is emptied. Losing focus never clears anything.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.EditText;

class BuddyListLoginFocusListener implements View.OnFocusChangeListener
{
	final BuddyListLoginFragment fragment;
	final EditText watchedField;
	final EditText clearedField;

	BuddyListLoginFocusListener(BuddyListLoginFragment thisFragment, EditText textField1, EditText textField2)
	{
		fragment = thisFragment;
		watchedField = textField1;
		clearedField = textField2;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if(!watchedField.hasFocus() && hasFocus)
			clearedField.setText("");
	}
}
