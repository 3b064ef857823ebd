package com.ixnevan.remotecontrollib.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A changed account name no longer fits the password in the form, so the password field is
 * cleared.
 */
class BuddyListLoginTextWatcher implements TextWatcher
{
	final BuddyListLoginFragment fragment;
	final EditText clearedField;

	BuddyListLoginTextWatcher(BuddyListLoginFragment thisFragment, EditText passwordField)
	{
		fragment = thisFragment;
		clearedField = passwordField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (clearedField.getText().length() > 0)
		{
			clearedField.setText("");
		}
	}
}
