/*
 * Top-level tab container holding four child activities in fixed order: connect (0), history (1),
 * partner list (2) and options (3). updateTabIcons relies on that order to reset every tab to its
 * plain icon and then give the current tab its selected icon. The current tab is restored from the
 * saved instance state when present, otherwise from the MAIN_CURRENT_TAB preference, which
 * onDestroy writes. onCreate registers the activity with TVApplication, and onDestroy clears that
 * registration.
 */
package com.ixnevan.teamviewer.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.gui.extention.TabIndicatorView;

public class MainActivity extends TabActivity {

	/**
	 * Each indicator is cast to TabIndicatorView, which holds because onCreate adds only
	 * TabIndicatorView indicators.
	 */
	final void updateTabIcons() {
		TabIndicatorView connIndicator = (TabIndicatorView) getTabWidget().getChildTabViewAt(0);
		connIndicator.setIcon(R.drawable.toolbar_connect_w);

		TabIndicatorView historyIndicator = (TabIndicatorView) getTabWidget().getChildTabViewAt(1);
		historyIndicator.setIcon(R.drawable.toolbar_history_w);

		TabIndicatorView partnerIndicator = (TabIndicatorView) getTabWidget().getChildTabViewAt(2);
		partnerIndicator.setIcon(R.drawable.toolbar_partner_w);

		TabIndicatorView optionsIndicator = (TabIndicatorView) getTabWidget().getChildTabViewAt(3);
		optionsIndicator.setIcon(R.drawable.toolbar_options_w);

		// For a tab index outside 0 to 3 the error is logged and iconResource stays 0.
		int iconResource = 0;
		int currentId = getTabHost().getCurrentTab();

		switch (currentId) {
		case 0:
			iconResource = R.drawable.toolbar_connect_selected;
			break;
		case 1:
			iconResource = R.drawable.toolbar_history_selected;
			break;
		case 2:
			iconResource = R.drawable.toolbar_partner_selected;
			break;
		case 3:
			iconResource = R.drawable.toolbar_options_selected;
			break;

		default:
			HtmlLogger.error("MainActivity", "unkown current id");
		}

		TabIndicatorView currentTabView = (TabIndicatorView) getTabWidget().getChildTabViewAt(currentId);
		currentTabView.setIcon(iconResource);
	}

	/**
	 * Every programmatic tab switch goes through here so the icons stay in step with the
	 * selection.
	 */
	private void selectTab(int id) {
		getTabHost().setCurrentTab(id);
		updateTabIcons();
	}

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	static MainActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		instance = this;

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Tabs must be added in the same order as the indices updateTabIcons uses; reordering them
		// would put the wrong icons on the wrong tabs.
		intent = new Intent().setClass(this, ConnectActivity.class);
		TabIndicatorView indicator = new TabIndicatorView(this, res.getString(R.string.connection), R.drawable.toolbar_connect_w);
		spec = tabHost.newTabSpec(res.getString(R.string.connection)).setIndicator(indicator).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, HistoryActivity.class);
		indicator = new TabIndicatorView(this, res.getString(R.string.history), R.drawable.toolbar_history_w);
		spec = tabHost.newTabSpec(res.getString(R.string.history)).setIndicator(indicator).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, PartnerListGroupActivity.class);
		indicator = new TabIndicatorView(this, res.getString(R.string.partnerList), R.drawable.toolbar_partner_w);
		spec = tabHost.newTabSpec(res.getString(R.string.partnerList)).setIndicator(indicator).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, OptionsActivity.class);
		indicator = new TabIndicatorView(this, res.getString(R.string.options), R.drawable.toolbar_options_w);
		spec = tabHost.newTabSpec(res.getString(R.string.options)).setIndicator(indicator).setContent(intent);
		tabHost.addTab(spec);

		// finally set the indicator background:
		Drawable tabWidget = res.getDrawable(R.drawable.tab_indicator_background);
		tabHost.getTabWidget().setBackgroundDrawable(tabWidget);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int tabWidgetCurrentTab = settings.getInt("MAIN_CURRENT_TAB", 0);

		// A saved bundle takes priority over the stored preference. getInt without a default
		// returns 0 when the key is absent, which selects the connect tab.
		if (savedInstanceState != null) {
			int oldTab = savedInstanceState.getInt("MAIN_CURRENT_TAB");
			selectTab(oldTab);
		} else {
			selectTab(tabWidgetCurrentTab);
		}

		// react on tab change
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		TVApplication.setMainActivity(this);
	}

	@Override
	public void onDestroy() {
		// save the current tab for the next app start
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		// Persisted here, and read back in onCreate on the next launch when no saved bundle
		// exists.
		editor.putInt("MAIN_CURRENT_TAB", getTabHost().getCurrentTab());
		editor.commit();

		// Clears the application's reference so it does not point at the destroyed activity.
		TVApplication.setMainActivity((Activity) null);

		super.onDestroy();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)

	{

		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null)

		{

			int oldTab = savedInstanceState.getInt("MAIN_CURRENT_TAB");
			// Repeats the selection from onCreate with the saved index and updates the icons
			// again.
			selectTab(oldTab);

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState)

	{

		int currentTab = getTabHost().getCurrentTab();

		outState.putInt("MAIN_CURRENT_TAB", currentTab);

		super.onSaveInstanceState(outState);

	}

}
