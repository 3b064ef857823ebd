/*
 * Shows the two-tab bar, Connect and Partner, for the file-transfer area. On creation it checks
 * Connect, then picks the highlighted tab from the activity's start page. Only after that does it
 * install the change listener, so these setup steps switch no pages. The two tab setters swap the
 * top icons between active and plain images and set the checked states. The listener also calls
 * them before changing pages.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.activity.StartPage;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

public class FiletransferNavigationFragment extends Fragment  {

	/**
	 * Holds the inflated layout, whose root is the RadioGroup. Both tab setters look their buttons
	 * up here, so they must only run after onCreateView.
	 */
	private View rootView;

	/**
	 * Gives Connect its active icon and checks it, and gives Partner its plain icon and unchecks
	 * it; needs rootView and an attached activity for the drawables.
	 */
	final void setConnectTabActive() {
		final RadioButton rdBtnConnect = (RadioButton) rootView.findViewById(ViewIds.filetransfer_navigation_connect);
		final RadioButton rdBtnPartner = (RadioButton) rootView.findViewById(ViewIds.filetransfer_navigation_partner);
		rdBtnConnect.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(Drawable2.tabbar_icon_connect_active), null, null);
		rdBtnConnect.setChecked(true);
		rdBtnPartner.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(Drawable2.tabbar_icon_partnerlist), null, null);
		rdBtnPartner.setChecked(false);
	}

	/**
	 * Mirror of setConnectTabActive: Partner gets the active icon and is checked, while Connect
	 * gets its plain icon and is unchecked.
	 */
	final void setPartnerTabActive() {
		final RadioButton radioConnect = (RadioButton) rootView.findViewById(ViewIds.filetransfer_navigation_connect);
		final RadioButton radioPartner = (RadioButton) rootView.findViewById(ViewIds.filetransfer_navigation_partner);
		radioConnect.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(Drawable2.tabbar_icon_connect), null, null);
		radioConnect.setChecked(false);
		radioPartner.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources().getDrawable(Drawable2.tabbar_icon_partnerlist_active), null, null);
		radioPartner.setChecked(true);
	}

	/**
	 * Created at construction with this fragment, so the listener can call the tab setters and
	 * reach the activity.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new FiletransferNavigationCheckListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_filetransfer_navigation, container, false);

		// On phones the Partner tab gets the phone buddy-list string; tablets keep the layout's
		// label.
		if(!HelperFuncs.isTablet(getActivity())) {
			TextView textViewPartnerList = (TextView) rootView.findViewById(ViewIds.filetransfer_navigation_partner);
			textViewPartnerList.setText(getActivity().getResources().getString(StringResources.navigation_buddylist_phone));
		}
		// The cast works only because the layout's root view is the RadioGroup itself.
		final RadioGroup group = (RadioGroup) rootView;
		group.check(ViewIds.filetransfer_navigation_connect);
		MainActivity activity = (MainActivity) getActivity();
		StartPage page = activity.getStartPage();
		// Default and Connect start pages highlight Connect; every other StartPage value, such as
		// PLLogin or PLGroups, highlights Partner after Connect was checked above.
		if(page == StartPage.Default || page == StartPage.Connect) {
			setConnectTabActive();
		} else {
			setPartnerTabActive();
		}
		// Set last, so only changes made after creation reach FiletransferNavigationCheckListener.
		group.setOnCheckedChangeListener(checkedChangeListener);
		return rootView;
	}

	/*
	 * Lifecycle methods
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
	public void onDestroyView() {
		super.onDestroyView();
	}
}
