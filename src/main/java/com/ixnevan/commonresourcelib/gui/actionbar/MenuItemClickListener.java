/*
 * Click handler for one bar item view; it passes that view's menu item to the activity's
 * onMenuItemSelected with feature id 0.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.view.MenuItem;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener
{
	final ActionBarHelper helper;
	final MenuItem item;
	
	MenuItemClickListener(ActionBarHelper helper, MenuItem item)
	{
		this.helper = helper;
		this.item = item;
	}
	
	@Override
	public void onClick(View view)
	{
		helper.activity.onMenuItemSelected(0, item);
	}
}
