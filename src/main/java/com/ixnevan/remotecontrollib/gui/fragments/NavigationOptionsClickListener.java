package com.ixnevan.remotecontrollib.gui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Options icon of the navigation bar: unchecks the tabs, draws the icon pressed and shows the
 * options page. Back returns to the page shown before.
 */
class NavigationOptionsClickListener implements View.OnClickListener
{
	final NavigationFragment fragment;

	NavigationOptionsClickListener(NavigationFragment navigationFragment)
	{
		fragment = navigationFragment;
	}

	@Override
	public void onClick(View v)
	{
		FragmentActivity activity = fragment.getActivity();
		if (!(activity instanceof ActionBarActivity))
		{
			HtmlLogger.error("NavigationFragment", "options onClick(): no ActionBarActivity");
			return;
		}
		if (fragment.tabGroup != null)
		{
			// draw every tab inactive; no tab stays checked while options are shown
			fragment.highlightTab(-1);
			fragment.selectionLocked = false;
			fragment.tabGroup.clearCheck();
		}
		((ImageView) v).setImageResource(Drawable2.tabbar_icon_options_pressed);
		((ActionBarActivity) activity).showFragment(new OptionsFragment());
	}
}
