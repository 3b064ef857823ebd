/*
 * Fragment that shows a small back-arrow layout whose switch-to-local text view is handled by
 * SwitchToLocalClickListener; its lifecycle overrides only call their superclass methods.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;

public class FiletransferBackArrowFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// attachToRoot is false, so the container supplies only layout parameters and the fragment
		// manager adds the returned view.
		View rootView = inflater.inflate(LayoutIds.fragment_filetransfer_backarrow, container, false);
		
		TextView switchToLocal = (TextView) rootView.findViewById(ViewIds.filetransfer_switch_to_local);
		// The listener holds this fragment so it reaches the activity at click time, not at
		// inflation.
		switchToLocal.setOnClickListener(new SwitchToLocalClickListener(this));
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
}
