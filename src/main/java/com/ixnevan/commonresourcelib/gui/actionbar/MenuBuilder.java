/*
 * Keeps an ordered list of MenuItemImpl objects that the action bar fills through the activity's
 * menu callbacks and then reads back by index or id. Every add overload goes through addItem,
 * which creates the item with this menu as owner and appends it, so the list order is the order of
 * the add calls and the order argument does not change it. Titles given as resource ids are
 * resolved through the stored context when the item is added. Sub-menus, intent options and group
 * removal throw UnsupportedOperationException; group flags, shortcuts and close do nothing.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain in-memory menu that the action bar fills through the activity's menu callbacks. It keeps
 * its items in the order they were added; sub-menus are not supported.
 */
public class MenuBuilder implements Menu
{
	/**
	 * Used to resolve title resource ids here and, through getContext, by MenuItemImpl for titles
	 * and icons.
	 */
	private Context context;
	/**
	 * Raw list that only ever receives MenuItemImpl instances, in the order they were added;
	 * getItem indexes into this order.
	 */
	private List items;

	public MenuBuilder(Context context)
	{
		this.context = context;
		items = new ArrayList();
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Shared path of every add overload: the item keeps its id and order value, but its place in
	 * the list is decided only by when it was added.
	 */
	private MenuItem addItem(int itemId, int order, CharSequence title)
	{
		MenuItemImpl item = new MenuItemImpl(this, itemId, order, title);
		items.add(item);
		return item;
	}

	@Override
	public MenuItem add(CharSequence title)
	{
		// Items added without an id get 0, so removeItem(0) removes all of them and findItem(0)
		// returns the first.
		return addItem(0, 0, title);
	}

	@Override
	public MenuItem add(int titleRes)
	{
		return addItem(0, 0, context.getString(titleRes));
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title)
	{
		// groupId is dropped; every item reports group 0 from MenuItemImpl.getGroupId.
		return addItem(itemId, order, title);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, int titleRes)
	{
		return addItem(itemId, order, context.getString(titleRes));
	}

	@Override
	public SubMenu addSubMenu(CharSequence title)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public SubMenu addSubMenu(int titleRes)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public void removeItem(int id)
	{
		// Walks backwards so removing an entry does not shift the indices still to visit, and
		// every item with the id goes, not only the first. Example: ids [3, 5, 3] with id 3 leave
		// [5].
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (((MenuItem) items.get(i)).getItemId() == id)
				items.remove(i);
		}
	}

	@Override
	public void removeGroup(int groupId)
	{
		throw new UnsupportedOperationException("This operation is not supported for MenuBuilder");
	}

	@Override
	public void clear()
	{
		items.clear();
	}

	/**
	 * The three group setters have no effect because items keep no group.
	 */
	@Override
	public void setGroupCheckable(int group, boolean checkable, boolean exclusive)
	{
	}

	@Override
	public void setGroupVisible(int group, boolean visible)
	{
	}

	@Override
	public void setGroupEnabled(int group, boolean enabled)
	{
	}

	@Override
	public boolean hasVisibleItems()
	{
		// Returns true at the first visible item; an empty menu returns false.
		for (int i = 0; i < items.size(); i++)
		{
			if (((MenuItem) items.get(i)).isVisible())
				return true;
		}
		return false;
	}

	@Override
	public MenuItem findItem(int id)
	{
		// Linear search that returns the first item with the id, or null when none matches.
		for (int i = 0; i < items.size(); i++)
		{
			MenuItem item = (MenuItem) items.get(i);
			if (item.getItemId() == id)
				return item;
		}
		return null;
	}

	@Override
	public int size()
	{
		return items.size();
	}

	@Override
	public MenuItem getItem(int index)
	{
		// An index outside 0 to size() - 1 throws IndexOutOfBoundsException from List.get.
		return (MenuItem) items.get(index);
	}

	@Override
	public void close()
	{
	}

	@Override
	public boolean performShortcut(int keyCode, KeyEvent event, int flags)
	{
		// Shortcuts stored on items are never dispatched from here.
		return false;
	}

	@Override
	public boolean isShortcutKey(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean performIdentifierAction(int id, int flags)
	{
		return false;
	}

	@Override
	public void setQwertyMode(boolean isQwerty)
	{
	}
}
