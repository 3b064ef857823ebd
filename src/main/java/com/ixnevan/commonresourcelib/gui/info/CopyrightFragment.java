package com.ixnevan.commonresourcelib.gui.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.Menu2;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Shows the copyright notices of the app and the software it uses, as given by the
 * activity_copyright layout.
 */
public class CopyrightFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// setup action bar
		if (getActivity() instanceof ActionBarActivity)
		{
			ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
			ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
			if (actionBarHelper != null)
				actionBarHelper.setUpShown(true);
			actionBarActivity.setTitle(CommonResourceIds.options_Copyright);
			// The empty menu replaces the items of the page shown before; refreshMenu comes after
			// the setters so the bar is rebuilt from the new values.
			actionBarActivity.setMenuId(Menu2.empty_menu);
			actionBarActivity.setBackEnabled(true);
			actionBarActivity.refreshMenu();
		}
		else
			HtmlLogger.error("CopyrightFragment", "Activity is not an ActionBarActivity!");

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(Layout.activity_copyright, container, false);
	}
}
