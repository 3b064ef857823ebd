package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A changed account name no longer fits the password in the form, so the password field is
 * cleared.
 */
class AccountNameTextWatcher implements TextWatcher
{
	final FiletransferPartnerLoginFragment fragment;
	final EditText clearedField;

	AccountNameTextWatcher(FiletransferPartnerLoginFragment fragment, EditText passwordField)
	{
		this.fragment = fragment;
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
