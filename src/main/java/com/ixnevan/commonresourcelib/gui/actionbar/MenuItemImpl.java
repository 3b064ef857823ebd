/*
 * Holds the state of one menu entry of a MenuBuilder: id and order are fixed at construction,
 * while title, condensed title, icon, intent, shortcuts and the checkable, checked, visible and
 * enabled flags are changed by setters that return this for chaining. Values given as resources
 * reach the resources through the owning menu's context: setTitle(int) resolves the string at
 * once, while an icon id is only turned into a Drawable when getIcon is called. The click
 * listener, action view, action provider and show-as-action setters keep nothing, so the matching
 * getters return null or false.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Item of a MenuBuilder. It keeps the icon as a resource id (getIconId) or as a drawable; action
 * views and sub-menus are not supported.
 */
public class MenuItemImpl implements MenuItem
{
	/**
	 * Owning menu, used only for its context when resolving title and icon resources.
	 */
	private MenuBuilder menu;
	private final int id;
	private final int order;
	private CharSequence title;
	/**
	 * Null until set; getTitleCondensed then falls back to the full title.
	 */
	private CharSequence titleCondensed;
	/**
	 * At most one of iconDrawable and iconId is in use at a time, since each setIcon overload
	 * clears the other.
	 */
	private Drawable iconDrawable;
	/**
	 * 0 means no resource icon.
	 */
	private int iconId;
	private Intent intent;
	private char numericShortcut;
	private char alphabeticShortcut;
	private boolean checkable;
	private boolean checked;
	/**
	 * Items start visible and enabled; MenuBuilder.hasVisibleItems and OverflowPopup both filter
	 * on isVisible.
	 */
	private boolean visible = true;
	private boolean enabled = true;

	public MenuItemImpl(MenuBuilder menu, int id, int order, CharSequence title)
	{
		this.menu = menu;
		this.id = id;
		this.order = order;
		this.title = title;
	}

	public int getIconId()
	{
		return iconId;
	}

	@Override
	public int getItemId()
	{
		return id;
	}

	@Override
	public int getGroupId()
	{
		// Groups are not kept; MenuBuilder drops the groupId on add.
		return 0;
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	@Override
	public MenuItem setTitle(CharSequence title)
	{
		this.title = title;
		return this;
	}

	@Override
	public MenuItem setTitle(int titleRes)
	{
		// Resolves the string through the menu's context and stores it, so the item keeps the text
		// rather than the resource id.
		return setTitle(menu.getContext().getString(titleRes));
	}

	@Override
	public CharSequence getTitle()
	{
		return title;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title)
	{
		titleCondensed = title;
		return this;
	}

	@Override
	public CharSequence getTitleCondensed()
	{
		// Falls back to the full title while no condensed title is set.
		return titleCondensed != null ? titleCondensed : title;
	}

	@Override
	public MenuItem setIcon(Drawable icon)
	{
		// Clearing the id makes getIcon return this drawable even after an earlier setIcon(int).
		iconId = 0;
		iconDrawable = icon;
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes)
	{
		// Clearing the drawable lets getIcon fall through to the resource id.
		iconDrawable = null;
		iconId = iconRes;
		return this;
	}

	@Override
	public Drawable getIcon()
	{
		// A drawable takes precedence over an id; a resource id is loaded from the resources on
		// each call, and with neither set the result is null.
		if (iconDrawable != null)
			return iconDrawable;
		if (iconId != 0)
			return menu.getContext().getResources().getDrawable(iconId);
		return null;
	}

	@Override
	public MenuItem setIntent(Intent intent)
	{
		this.intent = intent;
		return this;
	}

	@Override
	public Intent getIntent()
	{
		return intent;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar)
	{
		numericShortcut = numericChar;
		alphabeticShortcut = alphaChar;
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar)
	{
		numericShortcut = numericChar;
		return this;
	}

	@Override
	public char getNumericShortcut()
	{
		return numericShortcut;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar)
	{
		alphabeticShortcut = alphaChar;
		return this;
	}

	@Override
	public char getAlphabeticShortcut()
	{
		return alphabeticShortcut;
	}

	@Override
	public MenuItem setCheckable(boolean checkable)
	{
		this.checkable = checkable;
		return this;
	}

	@Override
	public boolean isCheckable()
	{
		return checkable;
	}

	@Override
	public MenuItem setChecked(boolean checked)
	{
		this.checked = checked;
		return this;
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public MenuItem setVisible(boolean visible)
	{
		this.visible = visible;
		return this;
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public MenuItem setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		return this;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public boolean hasSubMenu()
	{
		return false;
	}

	@Override
	public SubMenu getSubMenu()
	{
		return null;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener)
	{
		// The listener is not kept; a chosen overflow item reaches the activity through
		// onMenuItemSelected, as OverflowItemClickListener shows.
		return this;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo()
	{
		return null;
	}

	/**
	 * Show-as-action flags are ignored; no placement is stored.
	 */
	@Override
	public void setShowAsAction(int actionEnum)
	{
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum)
	{
		return this;
	}

	@Override
	public MenuItem setActionView(View view)
	{
		return this;
	}

	@Override
	public MenuItem setActionView(int resId)
	{
		return this;
	}

	@Override
	public View getActionView()
	{
		return null;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider)
	{
		return this;
	}

	@Override
	public ActionProvider getActionProvider()
	{
		return null;
	}

	@Override
	public boolean expandActionView()
	{
		// With no action view stored there is nothing to expand or collapse, so these report
		// false.
		return false;
	}

	@Override
	public boolean collapseActionView()
	{
		return false;
	}

	@Override
	public boolean isActionViewExpanded()
	{
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener)
	{
		return this;
	}
}
