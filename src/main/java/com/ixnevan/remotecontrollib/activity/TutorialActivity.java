package com.ixnevan.remotecontrollib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.gui.tutorial.TutorialPagerAdapter;
import com.ixnevan.remotecontrollib.gui.tutorial.TutorialViewPagerTop;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

/**
 * activity that shows the Tutorial / Intro pages
 * 
 */
public class TutorialActivity extends Activity
{
	private TutorialPagerAdapter adapter;
	
	/**
	 * Activity that shows the tutorial pages and stores the current page across recreation.
	 */
	private TutorialViewPagerTop viewPager;
	
	public void finishTutorial()
	{
		finish();
	}
	
	/**
	 * sets the current tutorial page
	 * 
	 * @param newPage
	 *            current tutorial page
	 */
	public void setCurrentPage(final int newPage)
	{
		// Only records the page so onSaveInstanceState can store it. The pager is not moved.
		currentPage = newPage;
	}


	/**
	 * key for the saved instance state
	 * 
	 */
	private final String currentPageKey = "CurrentPage";
	private int currentPage = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		// do not display this again on next start-up
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// This runs on every creation, including recreation. commit writes synchronously, so the
		// flag is stored before the tutorial is shown.
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("TUTORIAL_ON_STARTUP", false);
		edit.commit();

		// create a layout for the tutorial
		setContentView(LayoutIds.activity_tutorial_main);

		if (savedInstanceState != null)
		{
			// The restored page is handed to the adapter as its starting page.
			currentPage = savedInstanceState.getInt(currentPageKey, 0); // default
																		// is
																		// 0
		}

		// create an adapter to provide TutorialScreens/page for the viewPager
		adapter = new TutorialPagerAdapter(TutorialActivity.this, currentPage);

		// search for view
		viewPager = (TutorialViewPagerTop) findViewById(ViewIds.tutorialpager_top);

		// set the adapter (for the content)
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		// Stores the last page reported through setCurrentPage.
		outState.putInt(currentPageKey, currentPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityManager2.getInstance().activityStarted(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
	}
}
