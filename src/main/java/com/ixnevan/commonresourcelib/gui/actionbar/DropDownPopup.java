/*
 * Popup window holding a list for the title drop-down. It opens below an anchor view and closes on
 * a touch outside it or on dismiss. Setting an adapter fixes the list's width from a dimension
 * resource and caps its height at maxVisibleItems rows. The click listener is set straight on the
 * list.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnevan.commonresourcelib.DimenResources;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.Layout;
import com.ixnevan.commonresourcelib.Style;
import com.ixnevan.teamviewerlib.TVApplication;

public class DropDownPopup
{
	protected PopupWindow popup;
	protected Context context;
	private ListView listView;
	protected View contentView;
	/**
	 * A list with more items than this gets a fixed height and a scrollbar that does not fade.
	 */
	private int maxVisibleItems = 4;
	private AdapterView.OnItemClickListener itemClickListener;

	public DropDownPopup(Context context)
	{
		this.context = context;

		popup = new PopupWindow(context);
		// A non-null background together with setOutsideTouchable lets outside touches reach the
		// touch interceptor, which closes the popup.
		popup.setBackgroundDrawable(new BitmapDrawable(TVApplication.getInstance().getResources()));
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setTouchInterceptor(new DropDownTouchListener(this));

		contentView = (ViewGroup) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layout.actionbar_compat_dropdown_layout, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = ((ListView) contentView.findViewById(Id.dropdown_list));
		// itemClickListener is still null at this point, so the list has no listener until
		// setOnItemClickListener.
		listView.setOnItemClickListener(itemClickListener);

		popup.setContentView(contentView);
	}

	private void updateDropDownWidth()
	{
		int width;
		int height;
		// The height is measured from the first row only, so all rows are taken to share one
		// height. Example: 6 items, 48 px rows and 1 px dividers give 4*48 + 4*1 = 196 px.
		if ((listView.getAdapter() != null) && (listView.getAdapter().getCount() > maxVisibleItems))
		{
			View listItem = listView.getAdapter().getView(0, null, listView);
			// A measure spec of 0 is UNSPECIFIED on both axes, so the row takes its natural size.
			listItem.measure(0, 0);
			width = (int) this.context.getResources().getDimension(DimenResources.actionbar_compat_dropdown_width);
			height = maxVisibleItems * listItem.getMeasuredHeight() + maxVisibleItems * listView.getDividerHeight();
		}
		else
		{
			width = (int) this.context.getResources().getDimension(DimenResources.actionbar_compat_dropdown_width);
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		listView.setLayoutParams(params);
	}

	public ListAdapter getAdapter()
	{
		return listView.getAdapter();
	}

	public void show(View anchorView)
	{
		// The anchor's screen position is read on each show, so the popup follows the anchor if it
		// has moved.
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setContentView(contentView);

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], (location[0] + anchorView.getWidth()), (location[1] + anchorView.getHeight()));

		if ((listView.getAdapter() != null) && (listView.getAdapter().getCount() > maxVisibleItems))
		{
			listView.setScrollbarFadingEnabled(false);
		}
		popup.setAnimationStyle(Style.ActionBarCompat_DropDown_Animations_Fade);

		// The popup's top-left corner sits at the anchor's bottom-left
		// point on screen.
		popup.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, anchorRect.left, anchorRect.bottom);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		itemClickListener = listener;
		listView.setOnItemClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter)
	{
		listView.setAdapter(adapter);
		updateDropDownWidth();
	}

	public void dismiss()
	{
		popup.dismiss();
	}
}
