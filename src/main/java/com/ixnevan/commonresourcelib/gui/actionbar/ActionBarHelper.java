/*
 * Draws an action bar by hand into the activity's bar container: an optional home/logo item, a
 * title area that can open a drop-down list, one view per action item and an overflow button.
 * While the activity inflates its menu, CompatMenuInflater records in actionItemIds,
 * actionItemFlags and overflowItemIds which items go on the bar and which go to overflow.
 * populateMenu then has the activity build a fresh menu and keeps only the recorded action items.
 * onPostCreate builds the bar once and refresh clears and rebuilds it, so theme, drop-down and
 * up-indicator changes appear only after one of these.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.commonresourcelib.DimenResources;
import com.ixnevan.commonresourcelib.DrawableResources;
import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.commonresourcelib.StyleResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActionBarHelper
{
	/**
	 * Last menu resource set by the activity or the inflater; -1 until one is set.
	 */
	public int menuId;
	/**
	 * Ids, as Integer, of items drawn directly on the bar; filled by CompatMenuInflater.
	 */
	protected Set actionItemIds;
	/**
	 * One Boolean per action item in menu XML order, true when the item's title is shown next to
	 * its icon; populateMenu reads it by position.
	 */
	protected List actionItemFlags;
	/**
	 * Ids of items with any other showAsAction value; here only whether it is empty matters, since
	 * that decides whether the overflow button is drawn.
	 */
	protected Set overflowItemIds;
	protected ActionBarActivity activity;
	/**
	 * Created each time the drop-down is enabled, and kept after it is disabled.
	 */
	DropDownPopup dropDown;
	boolean dropDownEnabled;
	String tag;
	private ActionBarStyle style;
	/**
	 * Selects the dark icon variants; set by setRemoteTheme and cleared by setClearTheme.
	 */
	private boolean darkTheme;
	private boolean upShown;

	protected ActionBarHelper(ActionBarActivity activity)
	{
		menuId = -1;
		tag = "ActionBarHelperBase";
		actionItemIds = new HashSet();
		actionItemFlags = new ArrayList();
		overflowItemIds = new HashSet();
		dropDownEnabled = false;
		style = new ActionBarStyle(this, DrawableResources.actionbar_bg_clear, StyleResources.actionbarCompatTitleStyle);
		darkTheme = false;
		upShown = false;
		this.activity = activity;
	}

	/**
	 * Builds one bar item as a TextView with the item's icon on its left, adds it to the container
	 * and returns it. When the container is not in the layout it adds nothing and returns null.
	 * The view's id ends up as the menu item's id.
	 */
	private View createMenuItemView(MenuItem menuItem, boolean showText)
	{
		TextView titleTextView = null;

		int itemId = menuItem.getItemId();

		ViewGroup parent = getContainer();
		if (parent != null)
		{
			if (itemId == android.R.id.home)
				titleTextView = new TextView(activity, null, StyleResources.actionbarCompatItemHomeStyle);
			else
				titleTextView = new TextView(activity, null, StyleResources.actionbarCompatItemStyle);

			if (itemId == Id.menu_refresh)
			{
				titleTextView.setId(Id.actionbar_compat_item_refresh);
			}

			titleTextView.setCompoundDrawablesWithIntrinsicBounds(menuItem.getIcon(), null, null, null);
			titleTextView.setId(menuItem.getItemId());
			titleTextView.setGravity(Gravity.CENTER_VERTICAL);
			if (itemId == android.R.id.home)
			{
				titleTextView.setId(android.R.id.home);
				int iconResId = ((MenuItemImpl)menuItem).getIconId();
				// The cast relies on home items being MenuItemImpl, as buildTitleBar creates them.
				// The plain logo drops the view's background, while the up-arrow logos keep it.
				if (iconResId == DrawableResources.actionbar_compat_logo)
				{
					titleTextView.setBackgroundDrawable(null);
				}
			}
			else if (itemId == Id.separator)
			{
				titleTextView.setBackgroundDrawable(null);
			}
			if (showText)
			{
				titleTextView.setText(menuItem.getTitle());
			}
			// Clicks reach the activity's onMenuItemSelected with feature id 0.
			titleTextView.setOnClickListener(new MenuItemClickListener(this, menuItem));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			titleTextView.setLayoutParams(params);
			parent.addView(titleTextView);
		}
		return titleTextView;
	}

	public static ActionBarHelper create(ActionBarActivity activity)
	{
		return new ActionBarHelper(activity);
	}

	final ViewGroup getContainer()
	{
		// Looked up on every call, so it is null whenever the activity's layout lacks the bar
		// container. refresh, hide, show and getTitleView dereference it unchecked and need it to
		// exist.
		return (ViewGroup) activity.findViewById(Id.actionbar_compat);
	}

	private void rebuild()
	{
		// The title bar is built before the items, so the home item and title area come first in
		// the container's child order.
		buildTitleBar();
		populateMenu();
	}

	private void populateMenu()
	{
		// Feature 0 is the options panel, so this runs the activity's onCreateOptionsMenu, which
		// reloads the id sets through the wrapped inflater and stores this builder as the
		// activity's menu; onPrepareOptionsMenu then applies any prepare-time changes.
		MenuBuilder menuBuilder = new MenuBuilder(activity);
		activity.onCreatePanelMenu(0, menuBuilder);
		activity.onPrepareOptionsMenu(menuBuilder);
		// Advances only on matched action items, pairing the n-th action item in the built menu
		// with the n-th flag. Example: items A (ifRoom|withText), B (never), C (always) give flags
		// [true, false]; A shows its title, B is skipped, C shows only its icon.
		int actionIndex = 0;
		for (int i = 0; i < menuBuilder.size(); i++)
		{
			MenuItem item = menuBuilder.getItem(i);

			if (actionItemIds.contains(Integer.valueOf(item.getItemId())))
			{
				try
				{
					createMenuItemView(item, ((Boolean)actionItemFlags.get(actionIndex++)).booleanValue());
				}
				catch (IndexOutOfBoundsException e)
				{
					HtmlLogger.info(tag, "arrayindexoutofbounds in menu creation ");
				}
			}
		}

		// The overflow button is added after all action items, and only when at least one item
		// went to overflow.
		if (overflowItemIds.size() > 0 && getContainer() != null)
		{
			ImageButton overflowButton = new ImageButton(activity, null, StyleResources.actionbarCompatItemStyle);
			overflowButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

			int resId = DrawableResources.actionbar_overflow;
			if (darkTheme)
			{
				resId = DrawableResources.actionbar_icon_actionoverflow_dark;
			}
			overflowButton.setImageDrawable(activity.getResources().getDrawable(resId));
			overflowButton.setOnClickListener(new OverflowClickListener(this));
			getContainer().addView(overflowButton);
		}
	}

	/**
	 * When back is enabled the home item comes first. A title area with zero width and weight 1
	 * follows, so it takes the space the later action items leave.
	 */
	private void buildTitleBar()
	{
		ViewGroup parent = getContainer();
		if (parent != null)
		{
			parent.setBackgroundResource(style.getBackgroundRes());
			if (activity.isBackEnabled())
			{
				MenuBuilder menu = new MenuBuilder(TVApplication.getInstance());
				// A standalone item using android.R.id.home and titled with the app name, so
				// createMenuItemView gives it the home style.
				MenuItemImpl menuItem = new MenuItemImpl(menu, android.R.id.home, 0, TVApplication.getInstance().getString(CommonResourceIds.app_name));

				int resId = DrawableResources.actionbar_compat_logo;
				if (upShown)
				{
					if (!darkTheme)
						resId = DrawableResources.actionbar_compat_logo_up;
					else
						resId = DrawableResources.actionbar_compat_logo_up_dark;
				}
				menuItem.setIcon(resId);
				createMenuItemView(menuItem, false);
			}
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			titleLayoutParams.weight = 1.0F;
			// The left margin differs depending on whether a home icon precedes the title.
			if (activity.isBackEnabled())
			{
				titleLayoutParams.setMargins((int) TVApplication.getInstance().getResources().getDimension(DimenResources.actionbar_title_margin_left), 0, 0, 0);
			}
			else titleLayoutParams.setMargins((int) TVApplication.getInstance().getResources().getDimension(DimenResources.actionbar_title_margin_left_without_icon), 0, 0, 0);
			RelativeLayout titleLayout = new RelativeLayout(activity);
			titleLayout.setId(Id.actionbar_compat_title_layout);
			titleLayout.setLayoutParams(titleLayoutParams);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextView titleTextView = new TextView(activity, null, style.getTitleStyle());
			titleTextView.setId(Id.actionbar_compat_title);
			titleTextView.setLayoutParams(params);
			titleTextView.setText(activity.getTitleText());
			titleTextView.setBackgroundResource(DrawableResources.listitem_selector);
			titleTextView.setDuplicateParentStateEnabled(true);

			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The arrow is aligned to the title's right edge.
			params.addRule(RelativeLayout.ALIGN_RIGHT, Id.actionbar_compat_title);

			ImageView imageView = new ImageView(activity);
			imageView.setId(Id.actionbar_compat_title_arrow);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			imageView.setDuplicateParentStateEnabled(true);

			if (dropDownEnabled)
			{
				int dropdownIcon = DrawableResources.actionbar_dropdown_icon_down;
				if (darkTheme)
				{
					dropdownIcon = DrawableResources.actionbar_dropdown_icon_down_dark;
				}
				titleLayout.setClickable(true);
				imageView.setImageResource(dropdownIcon);

				// Right padding equal to the arrow's intrinsic width keeps the title text from
				// running under the arrow.
				int padding = activity.getResources().getDrawable(dropdownIcon).getIntrinsicWidth();
				titleTextView.setPadding(0, 0, padding, 0);
				imageView.setBackgroundResource(DrawableResources.listitem_selector);
			}
			imageView.setLayoutParams(params);
			if (dropDownEnabled)
			{
				// Long titles are cut at the start, so the end of the title stays visible next to
				// the arrow.
				titleTextView.setEllipsize(TextUtils.TruncateAt.START);
				titleTextView.setSingleLine(true);
				titleTextView.setHorizontalFadingEdgeEnabled(false);
				titleLayout.setOnClickListener(new TitleClickListener(this, titleTextView));
			}
			else
			{
				titleLayout.setClickable(false);
			}
			// The arrow is added before the title, so the title is drawn over it where the two
			// overlap.
			titleLayout.addView(imageView);
			titleLayout.addView(titleTextView);
			parent.addView(titleLayout);
		}
	}

	public MenuInflater wrapMenuInflater(MenuInflater inflater)
	{
		return new CompatMenuInflater(this, activity, inflater);
	}

	public void refresh()
	{
		// Every view is removed first, because rebuild only adds views.
		getContainer().removeAllViews();
		rebuild();
		getContainer().invalidate();
	}

	public void onPostCreate(Bundle savedInstanceState)
	{
		rebuild();
	}

	public void setDropDownListener(AdapterView.OnItemClickListener listener)
	{
		if (dropDown != null)
			dropDown.setOnItemClickListener(listener);
	}

	public void setDropDownAdapter(ListAdapter adapter)
	{
		// Does nothing unless the drop-down is enabled. An adapter with zero items is replaced by
		// null, so the popup's height falls back to wrap content and the title click does not open
		// it.
		if (dropDownEnabled)
		{
			if (dropDown != null)
			{
				if ((adapter != null) && (adapter.getCount() == 0))
				{
					dropDown.setAdapter(null);
				}
				else dropDown.setAdapter(adapter);
			}
		}
	}

	protected void onTitleChanged(CharSequence title, int color)
	{
		TextView titleTextView = (TextView) activity.findViewById(Id.actionbar_compat_title);
		if (titleTextView != null)
		{
			titleTextView.setText(title);
		}
	}

	public void setUpShown(boolean upShown)
	{
		this.upShown = upShown;
	}

	public void setDropDownEnabled(boolean enabled)
	{
		dropDownEnabled = enabled;
		// Each enable builds a new popup, so any listener or adapter set earlier must be set
		// again. After disabling, an earlier TitleClickListener checks dropDownEnabled and stops
		// opening the popup at once.
		if (dropDownEnabled)
			dropDown = new DropDownPopup(activity);
		else
		{
			View titleView = getTitleView();
			if (titleView != null)
				titleView.setOnClickListener(null);
			else
				HtmlLogger.info(tag, "setDropDownEnabled(): title is NULL");
		}
	}

	public boolean isUpShown()
	{
		return upShown;
	}

	/**
	 * Swaps the refresh item for the progress indicator (true) or back (false). Items that are
	 * not in the bar are left alone.
	 */
	public void setProgressVisible(boolean visible)
	{
		ViewGroup parent = getContainer();
		if (parent == null)
			return;
		View refreshView = parent.findViewById(Id.menu_refresh);
		View progressView = parent.findViewById(Id.actionbar_compat_item_refresh_progress);
		if (refreshView != null)
			refreshView.setVisibility(visible ? View.GONE : View.VISIBLE);
		if (progressView != null)
			progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void hide()
	{
		// Only the visibility changes; the bar's views stay built.
		getContainer().setVisibility(View.GONE);
	}

	public void show()
	{
		getContainer().setVisibility(View.VISIBLE);
	}

	public View getTitleView()
	{
		return getContainer().findViewById(Id.actionbar_compat_title);
	}

	public void dismissDropDown()
	{
		if (dropDown != null)
			dropDown.dismiss();
	}

	public void setRemoteTheme()
	{
		// The new style and dark icons show only on the next build, through onPostCreate or
		// refresh.
		darkTheme = true;
		style = new ActionBarStyle(this, DrawableResources.actionbar_bg_remote, StyleResources.actionbarCompatTitleRemoteStyle);
	}

	public void setClearTheme()
	{
		darkTheme = false;
		style = new ActionBarStyle(this, DrawableResources.actionbar_bg_clear, StyleResources.actionbarCompatTitleStyle);
	}
}
