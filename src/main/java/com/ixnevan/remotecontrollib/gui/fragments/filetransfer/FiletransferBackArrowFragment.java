package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;

/**
 * Holds only the switch-to-local link; every override below just calls through to the superclass,
 * with no extra state to save or restore.
 */
public class FiletransferBackArrowFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(LayoutIds.fragment_filetransfer_backarrow, container, false);
		
		TextView switchToLocal = (TextView) rootView.findViewById(ViewIds.filetransfer_switch_to_local);
		switchToLocal.setOnClickListener(new SwitchToLocalClickListener(this));
		
		return rootView;
	}

	@Override
	public void d(Bundle outState) {
		super.d(outState);
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
	}

	@Override
	public void f() {
		super.f();
	}

	@Override
	public void g() {
		super.g();
	}

	@Override
	public void r() {
		super.r();
	}

	@Override
	public void s() {
		super.s();
	}

	@Override
	public void t() {
		super.t();
	}	
}
