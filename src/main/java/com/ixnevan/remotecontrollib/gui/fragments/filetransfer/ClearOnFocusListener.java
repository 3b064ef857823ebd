/*
 * Focus listener that empties one text field when the view it is attached to gains focus while a
 * second, watched field does not hold focus.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.EditText;

class ClearOnFocusListener implements View.OnFocusChangeListener
{
	final FiletransferPartnerLoginFragment parent;
	final EditText watchedField;
	final EditText clearedField;

	ClearOnFocusListener(FiletransferPartnerLoginFragment parent, EditText watchedField, EditText clearedField)
	{
		this.parent = parent;
		this.watchedField = watchedField;
		this.clearedField = clearedField;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Only gaining focus counts; a focus loss (hasFocus false) leaves clearedField untouched.
		if (!watchedField.hasFocus() && hasFocus) clearedField.setText("");
	}
}
