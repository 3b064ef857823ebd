/*
 * Click handler that empties the EditText given at construction, whatever view was clicked. The
 * field passed in is the one cleared, not the clicked view.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;
import android.widget.EditText;

class BuddyListClearTextClickListener implements View.OnClickListener
{
	final BuddyListLoginFragment fragment;
	final EditText textField;

	BuddyListClearTextClickListener(BuddyListLoginFragment thisFragment, EditText thisTextField)
	{
		fragment = thisFragment;
		textField = thisTextField;
	}

	@Override
	public void onClick(View v)
	{
		textField.setText("");
	}
}
