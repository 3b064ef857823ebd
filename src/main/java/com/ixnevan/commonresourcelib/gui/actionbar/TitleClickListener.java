/*
 * Click handler for the title area. It opens the helper's drop-down below the title text, but only
 * while the drop-down is enabled and has an adapter with at least one item.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.view.View;
import android.widget.TextView;

class TitleClickListener implements View.OnClickListener
{
	final ActionBarHelper helper;
	final TextView titleView;
	
	TitleClickListener(ActionBarHelper helper, TextView titleView)
	{
		this.helper = helper;
		this.titleView = titleView;
	}
	
	@Override
	public void onClick(View view)
	{
		if ((helper.dropDownEnabled) && (helper.dropDown != null) && (helper.dropDown.getAdapter() != null) && (helper.dropDown.getAdapter().getCount() > 0))
			helper.dropDown.show(titleView);
	}
}
