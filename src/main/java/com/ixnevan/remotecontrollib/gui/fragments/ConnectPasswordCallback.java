package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.password.PasswordCallback;

/**
 * Password dialog answered: connects again to the entered partner id with that password.
 */
class ConnectPasswordCallback implements PasswordCallback
{
	final ConnectFragment fragment;

	ConnectPasswordCallback(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onPasswordEntered(String pw)
	{
		fragment.submitEnteredId(pw);
	}
}
