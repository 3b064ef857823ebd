package com.ixnevan.remotecontrollib.gui.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Forward button of a tutorial page: turns to the next page, or ends the tutorial on the last one.
 */
class TutorialForwardClickListener implements View.OnClickListener
{
	final TutorialPagerAdapter adapter;
	final ViewPager pager;
	final int position;

	TutorialForwardClickListener(TutorialPagerAdapter adapter, ViewPager pager, int position)
	{
		this.adapter = adapter;
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (position < adapter.getCount() - 1)
		{
			pager.setCurrentItem(position + 1, true);
		}
		else
		{
			adapter.activity.finishTutorial();
		}
	}
}
