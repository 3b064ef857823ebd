/*
 * Click listener that empties the given EditText on every click of the view it is attached to,
 * whatever that view is.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.view.View;
import android.widget.EditText;

class ClearTextOnClickListener implements View.OnClickListener
{
	final FiletransferPartnerLoginFragment parent;
	final EditText field;

	ClearTextOnClickListener(FiletransferPartnerLoginFragment parent, EditText field)
	{
		this.parent = parent;
		this.field = field;
	}

	@Override
	public void onClick(View v)
	{
		field.setText("");
	}
}
