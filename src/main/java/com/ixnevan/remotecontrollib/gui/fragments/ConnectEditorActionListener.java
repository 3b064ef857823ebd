/*
 * Handles any editor action on the partner id field. It hides the soft keyboard from the field's
 * window, then submits the entered id with an empty password.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;

/**
 * Editor action on the partner id field: hides the keyboard and connects to the entered id.
 */
class ConnectEditorActionListener implements TextView.OnEditorActionListener
{
	final ConnectFragment fragment;
	final InstantAutoComplete complete;

	ConnectEditorActionListener(ConnectFragment connectFragment, InstantAutoComplete completeTextView)
	{
		fragment = connectFragment;
		complete = completeTextView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		InputMethodManager imm = (InputMethodManager) complete.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null; then the keyboard stays open, but the id is still
		// submitted.
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(complete.getWindowToken(), 0);
		}
		fragment.submitEnteredId("");
		// Returning true consumes the action, so the editor does not apply its own default
		// handling to it.
		return true;
	}
}
