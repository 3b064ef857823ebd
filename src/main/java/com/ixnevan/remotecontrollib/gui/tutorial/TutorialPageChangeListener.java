/*
 * Forwards each page selection of the tutorial pager to TutorialActivity.setCurrentPage, which
 * keeps the current page across recreation.
 */
package com.ixnevan.remotecontrollib.gui.tutorial;

import android.support.v4.view.ViewPager;

import com.ixnevan.remotecontrollib.activity.TutorialActivity;

/**
 * Hands the selected page to the activity; scrolling itself is not tracked.
 */
class TutorialPageChangeListener implements ViewPager.OnPageChangeListener
{
	final TutorialActivity activity;

	TutorialPageChangeListener(TutorialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.setCurrentPage(position);
	}

	/**
	 * Scroll progress and scroll state are ignored; only the settled page is passed on.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
