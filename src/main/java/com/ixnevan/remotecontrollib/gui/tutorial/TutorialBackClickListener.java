package com.ixnevan.remotecontrollib.gui.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Back button of a tutorial page: turns to the previous page. The first page hides the button.
 */
class TutorialBackClickListener implements View.OnClickListener
{
	final ViewPager pager;
	final int position;

	TutorialBackClickListener(ViewPager pager, int position)
	{
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (position > 0)
		{
			pager.setCurrentItem(position - 1, true);
		}
	}
}
