package com.ixnevan.remotecontrollib.gui.tutorial;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the tutorial screen (ViewIds.tutorialpager_top in activity_tutorial_main).
 */
public class TutorialViewPagerTop extends ViewPager
{
	public TutorialViewPagerTop(Context context)
	{
		super(context);
	}

	// Constructor needed for xml layouts
	public TutorialViewPagerTop(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Shows the adapter's start page and reports every later page change to the tutorial
	 * activity, which keeps it across recreation.
	 */
	public void setAdapter(TutorialPagerAdapter adapter)
	{
		super.setAdapter(adapter);
		setCurrentItem(adapter.getStartPage(), false);
		setOnPageChangeListener(new TutorialPageChangeListener(adapter.activity));
	}
}
