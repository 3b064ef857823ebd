package com.ixnevan.commonresourcelib.gui.actionbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down listing the activity's overflow menu items; a click on a row selects that item.
 */
class OverflowPopup extends DropDownPopup
{
	final ActionBarActivity activity;

	OverflowPopup(ActionBarActivity activity)
	{
		super(activity);
		this.activity = activity;

		// The menu is built through the activity's menu callbacks, as for the action items.
		MenuBuilder menuBuilder = new MenuBuilder(activity);
		activity.onCreatePanelMenu(0, menuBuilder);
		activity.onPrepareOptionsMenu(menuBuilder);

		List items = new ArrayList();
		ActionBarHelper helper = activity.getActionBarHelper();
		for (int i = 0; i < menuBuilder.size(); i++)
		{
			MenuItemImpl item = (MenuItemImpl) menuBuilder.getItem(i);
			if (helper != null && helper.overflowItemIds.contains(Integer.valueOf(item.getItemId())) && item.isVisible())
				items.add(item);
		}
		setAdapter(new DropDownAdapter(activity, items));
		setOnItemClickListener(new OverflowItemClickListener(this));
	}
}
