package com.ixnevan.remotecontrollib.gui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.remotecontrollib.Drawable2;
import com.ixnevan.remotecontrollib.ViewIds;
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
		// a second tap would make Options the page Back returns to, so Back could never leave it
		if (activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof OptionsFragment)
			return;
		if (fragment.tabGroup != null)
		{
			// draw every tab inactive; no tab stays checked while options are shown. highlightTab
			// leaves selectionLocked set, so the checked-change clearCheck reports for the old tab
			// shows no page and checks nothing again.
			fragment.highlightTab(-1);
			fragment.tabGroup.clearCheck();
		}
		((ImageView) v).setImageResource(Drawable2.tabbar_icon_options_pressed);
		((ActionBarActivity) activity).showFragment(new OptionsFragment());
	}
}
