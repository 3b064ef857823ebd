/*
 * Runs on the UI thread after the history is loaded. It reads the recent connections from
 * ConnectionHistory and releases the fragment's previous adapter. It then builds a new
 * ConnectHistoryAdapter on that list and sets it on the partner id field.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.view.View;

import com.ixnevan.commonresourcelib.gui.elements.InstantAutoComplete;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.adapters.ConnectHistoryAdapter;
import com.ixnevan.teamviewerlib.ConnectionHistory;

import java.util.List;

/**
 * Replaces the history adapter of the partner id field with one on the current recent
 * connections, and shows the history button only when there are some.
 */
class ConnectHistoryRefreshRunnable implements Runnable
{
	final ConnectFragment fragment;

	ConnectHistoryRefreshRunnable(ConnectFragment connectFragment)
	{
		fragment = connectFragment;
	}

	@Override
	public void run()
	{
		Activity activity = fragment.getActivity();
		View rootView = fragment.rootView;
		// When this runs, the fragment may already be detached or its view not yet created; in
		// that case nothing is changed.
		if (activity == null || rootView == null)
		{
			return;
		}

		List connectionData = ConnectionHistory.getInstance().getRecentConnections();
		InstantAutoComplete autoCompleteTextView = (InstantAutoComplete) rootView.findViewById(ViewIds.mainEnterID);
		if (fragment.historyAdapter != null)
		{
			// The old adapter is released before it is replaced, so the fragment keeps only the
			// new one in historyAdapter.
			fragment.historyAdapter.release();
		}
		fragment.historyAdapter = new ConnectHistoryAdapter(activity,
				LayoutIds.autocompletetextview_history_dropdown, connectionData);
		autoCompleteTextView.setAdapter(fragment.historyAdapter);

		View historyButton = rootView.findViewById(ViewIds.historyButton);
		// Example: an empty history gives size 0, so the history button is GONE; a single entry
		// makes it VISIBLE.
		historyButton.setVisibility(connectionData.size() == 0 ? View.GONE : View.VISIBLE);
	}
}
