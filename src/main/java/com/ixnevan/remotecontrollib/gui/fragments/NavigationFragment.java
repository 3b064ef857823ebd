/*
 * Draws the bottom tab bar. It is a RadioGroup holding connect, partner-list and file-transfer
 * buttons, plus a separate options image. onCreateView inflates the bar and attaches the
 * checked-change listener. On a fresh start it picks the initial tab from the CURRENT_TAB
 * preference; on re-creation it restores the pressed options icon when nothing was checked.
 * highlightTab resets every icon, draws the chosen tab as active and checks it, setting
 * selectionLocked when that check changes the selection. onDestroyView detaches the listeners and
 * drops the view references, so tabGroup is null outside the view's lifetime.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * fragment, which shows the navigation bar used in tabgroup
 */
public class NavigationFragment extends Fragment
{
	private View contentView;

	/**
	 * Null before onCreateView and after onDestroyView; selectTab and highlightTab dereference it
	 * without a check.
	 */
	RadioGroup tabGroup;

	// no-argument constructor
	public NavigationFragment()
	{
		// Delegates with a start tab of 0.
		this(0);
	}

	/**
	 * constructor, which takes startTab as argument
	 * 
	 * @param startTab
	 */
	public NavigationFragment(int startTab)
	{
		this.startTab = startTab;
	}

	/**
	 * listener is called on every navigation change
	 */
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new NavigationCheckedChangeListener(this);

	/**
	 * Set by highlightTab() when its setChecked changes the checked tab; the checked-change
	 * listener resets it to false.
	 */
	boolean selectionLocked = false;

	/**
	 * sets the inactive icons on all tabs
	 * 
	 * @param tabGroup
	 */
	private void applyTabIcons(RadioGroup tabGroup)
	{
		// The three radio buttons are taken from the parameter, but the options image is taken
		// from the tabGroup field; callers in this class pass that same field.
		Resources res = getActivity().getResources();
		RadioButton connType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarConnect);
		connType.setCompoundDrawablesWithIntrinsicBounds(null,
				res.getDrawable(Drawable2.tabbar_icon_connect), null, null);

		RadioButton buddyListType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarPartner);
		buddyListType.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(Drawable2.tabbar_icon_partnerlist),
				null, null);

		RadioButton filetransferType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarFiletransfer);
		filetransferType.setCompoundDrawablesWithIntrinsicBounds(null,
				res.getDrawable(Drawable2.tabbar_icon_filetransfer), null, null);
		((ImageView) this.tabGroup.findViewById(ViewIds.toolbarOptions))
				.setImageResource(Drawable2.tabbar_icon_options);
	}
	int startTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// inflate view from xml
		contentView = inflater.inflate(LayoutIds.fragment_navigation, container, false);
		// The toolbar root is the RadioGroup itself, so its checked id identifies the active tab.
		tabGroup = ((RadioGroup) contentView.findViewById(ViewIds.toolbar));

		// set text for tablets or phones
		if (!HelperFuncs.isTablet(getActivity()))
		{
			((TextView) tabGroup.findViewById(ViewIds.toolbarPartner)).setText(
					getActivity().getResources().getString(StringResources.navigation_buddylist_phone));
		}

		// onDestroyView sets the listener to null, so a view created again after that gets a new
		// instance here.
		if (tabCheckListener == null)
		{
			tabCheckListener = new NavigationCheckedChangeListener(this);
		}
		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		// select tabs from sharedpreferences
		if (savedInstanceState == null)
		{
			// Preferences are read through the resumed activity that ActivityManager2 reports, not
			// through getActivity(); when it reports none, Connect is checked directly and the
			// failure is logged.
			final Activity activity = ActivityManager2.getInstance().getResumedActivity();

			if (activity != null)
			{
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				// Codes come from NavigationTab. A missing key or an unknown
				// code falls through to the Connect tab.
				final int selectedTab = pref.getInt("CURRENT_TAB",
						NavigationTab.Connect.getCode());

				// A stored 1 selects the partner tab and 2 the file-transfer tab; 0, a missing key
				// or any other value, e.g. 7, selects Connect.
				if (selectedTab == NavigationTab.Partnerlist.getCode())
				{
					// selectTab only calls check when the id differs, so the checked-change
					// listener runs only for a real change.
					selectTab(ViewIds.toolbarPartner);
				}
				else if (selectedTab == NavigationTab.Filetransfer.getCode())
				{
					selectTab(ViewIds.toolbarFiletransfer);
				}
				else
				{
					selectTab(ViewIds.toolbarConnect);
				}
			}
			else
			{
				// Checks Connect directly, without the comparison that selectTab makes.
				tabGroup.check(ViewIds.toolbarConnect);
				HtmlLogger.error("NavigationFragment", "onCreateView(): MainActivity is NULL");
			}
		}
		else
		{
			// on re-creation, restore the pressed options icon
			if (savedInstanceState.getBoolean("options", false))
			{
				((ImageView) contentView.findViewById(ViewIds.toolbarOptions))
						.setImageResource(Drawable2.tabbar_icon_options_pressed);
			}
		}

		// options/menu tab
		((ImageView) contentView.findViewById(ViewIds.toolbarOptions)).setOnClickListener(optionsClickListener);

		// The options click listener is attached on both the fresh and the restored path.
		return contentView;
	}

	/**
	 * select a toolbar tab
	 * 
	 * @param tabId
	 */
	public final void selectTab(int tabId)
	{

		// check the tab only if it is not checked yet
		if (tabGroup.getCheckedRadioButtonId() != tabId)
		{
			// An id that is already checked leaves the group unchanged and does not trigger the
			// listener.
			tabGroup.check(tabId);
		}
	}

	/**
	 * Resets all icons to inactive first, then draws only the requested tab as active and checks
	 * it. Any other id leaves every icon inactive and checks nothing, although selectionLocked
	 * still becomes true if that id differs from the checked one.
	 */
	final public void highlightTab(int tabId)
	{
		// draw every tab inactive
		applyTabIcons(tabGroup);

		// Computed before setChecked below, so it records whether that call will change the
		// selection; e.g. with Connect checked, highlighting the partner tab sets it to true.
		selectionLocked = tabGroup.getCheckedRadioButtonId() != tabId;

		final Resources res = getActivity().getResources();

		if (tabId == ViewIds.toolbarConnect)
		{
			final RadioButton connType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarConnect);
			connType.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(Drawable2.tabbar_icon_connect_active), null, null);
			connType.setChecked(true);

		}
		else if (tabId == ViewIds.toolbarPartner)
		{
			final RadioButton buddyListType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarPartner);
			buddyListType.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(Drawable2.tabbar_icon_partnerlist_active), null, null);
			buddyListType.setChecked(true);

		}
		else if (tabId == ViewIds.toolbarFiletransfer)
		{
			final RadioButton filetransferType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarFiletransfer);
			filetransferType.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(Drawable2.tabbar_icon_filetransfer_active), null, null);
			filetransferType.setChecked(true);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);

		// Before onCreateView or after onDestroyView nothing is saved, so a restore reads
		// "options" as its default false.
		if (tabGroup == null)
		{
			return;
		}

		bundle.putInt("selected", tabGroup.getCheckedRadioButtonId());

		// getCheckedRadioButtonId returns -1 when no radio button is checked; that case is saved
		// as options=true, which onCreateView turns back into the pressed options icon.
		if (tabGroup.getCheckedRadioButtonId() <= 0)
		{
			bundle.putBoolean("options", true);
		}
		else
		{
			bundle.putBoolean("options", false);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (contentView != null)
		{
			((ImageView) contentView.findViewById(ViewIds.toolbarOptions)).setOnClickListener(null);
			contentView = null;
		}
		if (tabGroup != null)
		{
			tabGroup.setOnCheckedChangeListener(null);
			tabGroup = null;
		}

		// Cleared so that a later onCreateView builds a new listener.
		tabCheckListener = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private View.OnClickListener optionsClickListener = new NavigationOptionsClickListener(this);

	/**
	 * enum which saves the navigation-tab code
	 */
	public enum NavigationTab
	{
		/**
		 * These codes are the values read under CURRENT_TAB in onCreateView.
		 */
		Connect(0), Partnerlist(1), Filetransfer(2);

		private byte code;

		private NavigationTab(int cde)
		{
			// Stored as a byte, which holds the codes 0 to 2 exactly; getCode widens the value
			// back to int.
			code = (byte) cde;
		}

		public int getCode()
		{
			return code;
		}
	}
}
