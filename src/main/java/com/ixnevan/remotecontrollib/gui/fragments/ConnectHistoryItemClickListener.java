/*
 * When a history entry is chosen, looks up the password stored with it if the
 * REMEMBER_HISTORY_PASSWORD preference is set. It then submits the entered id with that password,
 * or with an empty one.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;

/**
 * History drop-down entry chosen: connects to it, with its stored password while
 * REMEMBER_HISTORY_PASSWORD is on.
 */
class ConnectHistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final ConnectFragment fragment;
	final InstantAutoComplete complete;

	ConnectHistoryItemClickListener(ConnectFragment connectFragment, InstantAutoComplete completeTextView)
	{
		fragment = connectFragment;
		complete = completeTextView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		String pw = "";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		// The preference defaults to false, so while it has never been set no stored password is
		// used.
		if (sharedPref.getBoolean("REMEMBER_HISTORY_PASSWORD", false))
		{
			// position indexes the drop-down adapter, whose items are cast to
			// ConnectionEntryWithIPs; a null password leaves pw as the empty string.
			ConnectionEntryWithIPs entry = (ConnectionEntryWithIPs) complete.getAdapter().getItem(position);
			if (entry.getPassword() != null)
			{
				pw = entry.getPassword();
			}
		}
		fragment.submitEnteredId(pw);
	}
}
