/*
 * On each click, opens a new OverflowPopup for the helper's activity, anchored to the bar
 * container.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.view.View;

class OverflowClickListener implements View.OnClickListener
{
	final ActionBarHelper helper;
	
	OverflowClickListener(ActionBarHelper helper)
	{
		this.helper = helper;
	}
	
	@Override
	public void onClick(View view)
	{
		new OverflowPopup(helper.activity).show(helper.getContainer());
	}
}
