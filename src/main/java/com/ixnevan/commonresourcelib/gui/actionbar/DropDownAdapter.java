/*
 * Adapter that shows each MenuItemImpl in items as one drop-down row holding its title. The row
 * layout is inflated only when no view is recycled, and the row image is always hidden.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;

import java.util.List;

public class DropDownAdapter extends BaseAdapter
{
	/**
	 * Must hold only MenuItemImpl objects, because rows cast each element.
	 */
	public List items;

	private Context context;

	public DropDownAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	public MenuItemImpl getTypedItem(int position)
	{
		return (MenuItemImpl) items.get(position);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getTypedItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0L;
	}

	@Override
	synchronized public View getView(int position, View rowView, ViewGroup parent)
	{
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the root's layout_ attributes are not applied.
			rowView = inflater.inflate(Layout.actionbar_compat_dropdown_item, null);
		}
		TextView titleTextView = ((TextView)rowView.findViewById(Id.actionbar_dropdown_item_text));
		ImageView imageView = ((ImageView)rowView.findViewById(Id.actionbar_dropdown_item_image));
		imageView.setVisibility(View.GONE);
		MenuItemImpl item = (MenuItemImpl)items.get(position);
		titleTextView.setText(item.getTitle());

		return rowView;
	}
}
