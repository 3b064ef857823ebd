package com.ixnevan.remotecontrollib.gui.tutorial;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.TutorialActivity;

/**
 * Provides the four tutorial pages. Each page carries a back and a forward button: back is hidden
 * on the first page, and forward reads "done" on the last page, where it ends the tutorial.
 */
public class TutorialPagerAdapter extends PagerAdapter
{
	private static final int[] pages = { LayoutIds.tutorial_view_page1, LayoutIds.tutorial_view_page2,
			LayoutIds.tutorial_view_page3, LayoutIds.tutorial_view_page4 };

	final TutorialActivity activity;
	private final int startPage;

	/**
	 * @param activity
	 *            the activity showing the tutorial
	 * @param startPage
	 *            page shown first; a page outside the range starts at the first page
	 */
	public TutorialPagerAdapter(TutorialActivity activity, int startPage)
	{
		this.activity = activity;
		this.startPage = (startPage >= 0 && startPage < pages.length) ? startPage : 0;
	}

	public int getStartPage()
	{
		return startPage;
	}

	@Override
	public int getCount()
	{
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View page = LayoutInflater.from(activity).inflate(pages[position], container, false);
		ViewPager pager = (ViewPager) container;

		View back = page.findViewById(ViewIds.tutorial_button_backward);
		back.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		back.setOnClickListener(new TutorialBackClickListener(pager, position));

		TextView forward = (TextView) page.findViewById(ViewIds.tutorial_button_forward);
		forward.setText(position == pages.length - 1 ? StringResources.done : StringResources.next);
		forward.setOnClickListener(new TutorialForwardClickListener(this, pager, position));

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
