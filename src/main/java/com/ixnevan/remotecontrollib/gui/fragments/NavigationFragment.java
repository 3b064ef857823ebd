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

	RadioGroup tabGroup;

	// no-argument constructor
	public NavigationFragment()
	{
		// Delegates with startTab 0.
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
	 * Set to true by highlightTab() before it calls setChecked; nothing shown here resets it to
	 * false.
	 */
	boolean selectionLocked = false;

	/**
	 * sets the inactive icons on all tabs
	 * 
	 * @param tabGroup
	 */
	private void applyTabIcons(RadioGroup tabGroup)
	{
		// Resets every tab to its inactive icon; highlightTab() then swaps the active icon in for
		// one tab.
		Resources res = k().getResources();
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
		tabGroup = ((RadioGroup) contentView.findViewById(ViewIds.toolbar));

		// set text for tablets or phones
		if (!HelperFuncs.isTablet(k()))
		{
			((TextView) tabGroup.findViewById(ViewIds.toolbarPartner)).setText(
					k().getResources().getString(StringResources.navigation_buddylist_phone));
		}

		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		// select tabs from sharedpreferences
		if (savedInstanceState == null)
		{
			final Activity activity = ActivityManager2.getInstance().getResumedActivity();

			if (activity != null)
			{
				final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				// Codes come from NavigationFragment$NavigationTab. A missing key or an unknown
				// code falls through to the Connect tab.
				final int selectedTab = pref.getInt("CURRENT_TAB",
						NavigationFragment$NavigationTab.Connect.getCode());

				if (selectedTab == NavigationFragment$NavigationTab.Partnerlist.getCode())
				{
					selectTab(ViewIds.toolbarPartner);
				}
				else if (selectedTab == NavigationFragment$NavigationTab.Filetransfer.getCode())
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
				// Without a resumed activity the preference can't be read, so Connect is checked
				// directly.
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
			tabGroup.check(tabId);
		}
	}

	/**
	 * Draws the tab for tabId with its active icon and checks it. Any other id leaves every tab
	 * inactive and checks nothing.
	 */
	final public void highlightTab(int tabId)
	{
		// draw every tab inactive
		applyTabIcons(tabGroup);

		selectionLocked = true;

		final Resources res = k().getResources();

		if (tabId == ViewIds.toolbarConnect)
		{
			final RadioButton connType = (RadioButton) tabGroup.findViewById(ViewIds.toolbarConnect);
			connType.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(Drawable2.tabbar_icon_connect_active), null, null);
			// setChecked notifies the group's checked-change listener, which is tabCheckListener
			// while the view exists.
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
	public void e(Bundle bundle)
	{
		super.e(bundle);

		bundle.putInt("selected", tabGroup.getCheckedRadioButtonId());

		// getCheckedRadioButtonId() returns -1 when no radio tab is checked. That state is saved
		// as options=true and restored in onCreateView as the pressed options icon.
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
	public void g()
	{
		super.g();
	}

	@Override
	public void h()
	{
		super.h();

		// Clears the listeners and drops the view references so none of them outlives this
		// fragment's view.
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

		tabCheckListener = null;
	}

	@Override
	public void r()
	{
		super.r();
	}

	@Override
	public void s()
	{
		super.s();
	}

	@Override
	public void t()
	{
		super.t();
	}

	private View.OnClickListener optionsClickListener = new NavigationOptionsClickListener(this);
}
