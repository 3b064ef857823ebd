/*
 * Shows the options screen as a list built from an XML options resource, picking the tablet
 * resource on large screens. onCreateView sets the list, its click listener, the options menu and
 * the title, then refreshes the menu. onResume shows the action bar again, and onStart/onStop
 * report the fragment to ActivityManager2.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.commonresourcelib.gui.options.XmlOptionsAdapter;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.MenuIds;
import com.ixnevan.remotecontrollib.OptionIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

public class OptionsFragment extends Fragment
{

	ListView optionsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// init ActionBarHelper
		final ActionBarActivity activity = (ActionBarActivity) getActivity();
		// The cast above requires the hosting activity to be an ActionBarActivity; the helper may
		// be null and is checked each time it is used.
		final ActionBarHelper actionbarHelper = activity.getActionBarHelper();
		if (actionbarHelper != null)
		{
			actionbarHelper.setUpShown(false);
		}

		// inflate view
		final View view = inflater.inflate(LayoutIds.fragment_options, container, false);

		// LocalConstraints' large-screen flag chooses between the tablet and the default options
		// resource.
		final int bundleWebResId =
				LocalConstraints.getInstance().isLargeScreen() ? OptionIds.options_web_tablet
						: OptionIds.options_web;

		// construct adapter
		optionsList = ((ListView) view.findViewById(ViewIds.optionsList));
		optionsList.setAdapter(new XmlOptionsAdapter(activity, bundleWebResId));
		optionsList.setOnItemClickListener(new OptionsItemClickListener(this));

		// set actionbar resources
		activity.setMenuId(MenuIds.options_menu);
		activity.setTitle(StringResources.options);
		// switch of dropdown arrow, invalidate menu
		if (actionbarHelper != null)
		{
			actionbarHelper.setDropDownEnabled(false);
		}
		// Runs after the menu id and title are set, so the refreshed menu uses them.
		activity.refreshMenu();

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Paired with fragmentStopped in onStop().
		ActivityManager2.getInstance().fragmentStarted(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		ActivityManager2.getInstance().fragmentStopped(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// show action bar
		final ActionBarActivity activity =
				(ActionBarActivity) ActivityManager2.getInstance().getResumedActivity();

		// The activity is the one ActivityManager2 reports as resumed, not getActivity(); when
		// there is none, the bar is left as it is and the case is logged.
		if (activity != null)
		{
			// Shows the action bar that ConnectFragment.onResume() hides. The activity comes from
			// ActivityManager2, so a null there is only logged.
			activity.getActionBarHelper().show();
		}
		else
		{
			HtmlLogger.error("OptionsFragment", "onResume(): MainActivity is NULL");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}


}
