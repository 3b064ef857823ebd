package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

/**
 * Connect button: connects to the entered partner id without a password.
 */
class ConnectEnterButtonClickListener implements View.OnClickListener
{
	final ConnectFragment fragment;

	ConnectEnterButtonClickListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.submitEnteredId("");
	}
}
