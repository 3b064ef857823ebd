package com.ixnevan.commonresourcelib.gui.actionbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the overflow popup and passes the chosen item to the activity's menu handling.
 */
class OverflowItemClickListener implements AdapterView.OnItemClickListener
{
	final OverflowPopup popup;

	OverflowItemClickListener(OverflowPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		popup.dismiss();
		DropDownAdapter adapter = (DropDownAdapter) popup.getAdapter();
		popup.activity.onMenuItemSelected(0, adapter.getTypedItem(position));
	}
}
