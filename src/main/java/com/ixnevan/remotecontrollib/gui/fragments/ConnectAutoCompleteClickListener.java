package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;

/**
 * History button: opens or closes the history drop-down of the partner id field.
 */
class ConnectAutoCompleteClickListener implements View.OnClickListener
{
	final ConnectFragment fragment;
	final InstantAutoComplete complete;

	ConnectAutoCompleteClickListener(ConnectFragment connectFragment, InstantAutoComplete completeTextView)
	{
		fragment = connectFragment;
		complete = completeTextView;
	}

	@Override
	public void onClick(View v)
	{
		complete.toggleDropDown();
	}
}
