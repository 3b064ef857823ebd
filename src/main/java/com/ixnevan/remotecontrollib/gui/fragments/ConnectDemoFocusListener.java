package com.ixnevan.remotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.remotecontrollib.ViewIds;

/**
 * Once the partner id field gets the focus the user enters an id himself, so the demo offer is
 * hidden.
 */
class ConnectDemoFocusListener implements View.OnFocusChangeListener
{
	final ConnectFragment fragment;

	ConnectDemoFocusListener(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus && fragment.rootView != null)
		{
			fragment.rootView.findViewById(ViewIds.demoButtonLayout).setVisibility(View.GONE);
		}
	}
}
