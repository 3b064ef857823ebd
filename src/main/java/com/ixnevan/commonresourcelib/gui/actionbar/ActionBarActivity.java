/*
 * Draws a hand-built action bar through an ActionBarHelper and routes fragment display and Back
 * presses through a BackStack supplied by the subclass. The helper is created in the constructor
 * and builds the bar in onPostCreate. Menu inflation is wrapped so the menu XML is read for bar
 * placement before normal inflation. On destroy the BackStack is handed to BackStackManager, and a
 * later instance whose constructor received a stack of the same class takes it over in onCreate.
 * Title text set through setTitle is kept so the helper can redraw it whenever the bar is rebuilt.
 */
package com.ixnevan.commonresourcelib.gui.actionbar;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.diagnostics.BackStackManager;

public abstract class ActionBarActivity extends FragmentActivity
{
	/**
	 * Holds the menu last passed to onCreateOptionsMenu; it stays null until then, so rebuildMenu
	 * does nothing before the first call.
	 */
	public Menu menu;
	private boolean backEnabled;
	/**
	 * Options menu resource; -1 means nothing is inflated. setMenuId keeps the helper's copy in
	 * step.
	 */
	protected int menuId;
	private ActionBarHelper helper;
	public final String tag;
	BackStack backStack;
	private String title;

	public ActionBarActivity(BackStack _backStack)
	{
		// The helper's constructor only stores ids and this activity; views are first built from
		// onPostCreate.
		helper = ActionBarHelper.create(this);
		tag = "ActionBarActivity";
		title = "";
		backEnabled = true;

		backStack = _backStack;
	}

	public void setMenuId(int menuId)
	{
		this.menuId = menuId;

		if (helper != null)
		{
			helper.menuId = menuId;
		}
		else
		{
			HtmlLogger.error(tag, "setMenuId: ActionbarHelper is NULL");
		}
	}

	public void showFragment(Fragment fragment)
	{
		if (backStack != null)
		{
			// The back stack gets the first chance to show the fragment; only when it returns
			// false is a plain replace committed, and that replace adds no entry to the fragment
			// manager's back stack.
			if (!backStack.showFragment(this, fragment))
			{
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(Id.main, fragment);
				transaction.commit();
			}
		}
		else
		{
			HtmlLogger.error(tag, "onBackPressed: backstack is NULL");
		}
	}

	public void setBackEnabled(boolean enabled)
	{
		backEnabled = enabled;
	}

	/**
	 * Refills the stored menu from the menuId field via onCreateOptionsMenu, which through the
	 * wrapped inflater reloads the helper's action and overflow id sets; the helper's refresh then
	 * redraws the bar from those sets.
	 */
	public void rebuildMenu(int menuId)
	{
		if (menu != null)
		{
			menu.clear();
			onCreateOptionsMenu(menu);

			getActionBarHelper().refresh();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				invalidateOptionsMenu();
			}
		}
	}

	public boolean isBackEnabled()
	{
		return backEnabled;
	}

	public BackStack getBackStack()
	{
		return backStack;
	}

	@Override
	public MenuInflater getMenuInflater()
	{
		// Returns null once onDestroy has cleared the helper.
		MenuInflater menuInflater = null;

		if (helper != null)
		{
			menuInflater = helper.wrapMenuInflater(super.getMenuInflater());
		}
		else
		{
			HtmlLogger.error(tag, "getMenuInflater: ActionbarHelper is NULL");
		}
		return menuInflater;
	}

	public ActionBarHelper getActionBarHelper()
	{
		return helper;
	}

	public void refreshMenu()
	{
		rebuildMenu(menuId);
	}

	public String getTitleText()
	{
		return title;
	}

	@Override
	public void onBackPressed()
	{
		if (backStack != null)
		{
			boolean popped = backStack.popBackStack(this);
			// Back leaves the activity only when nothing was popped and the back stack did not
			// finish the activity itself.
			if (!popped && !backStack.tryFinish(this))
			{
				super.onBackPressed();
			}
		}
		else
		{
			HtmlLogger.error(tag, "onBackPressed: backstack is NULL");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// take over a back stack kept from a previous instance of the same kind, if any; the
		// manager keeps the stack of whichever activity was destroyed last
		BackStack backstack = (BackStack) BackStackManager.getInstance().getBackStack();

		// Both stacks must exist and be exactly the same class, not a subclass, before the stored
		// one replaces the stack given to the constructor.
		if (backstack != null && backStack != null && backstack.getClass() == backStack.getClass())
		{
			backStack = backstack;
		}
		// Each change to the fragment back stack makes BackStackListener call the current back
		// stack's attach with this activity.
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean created = super.onCreateOptionsMenu(menu);
		this.menu = menu;

		MenuInflater menuInflater = getMenuInflater();
		try
		{
			// A menu resource that cannot be found is logged as a warning, and the menu keeps what
			// the superclass put in it.
			if (menuId != -1)
				menuInflater.inflate(menuId, menu);
		}
		catch (Resources.NotFoundException ex)
		{
			HtmlLogger.warning(tag, "onCreateOptionsMenu: " + ex.getMessage());
		}
		return created;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		helper = null;

		// The manager keeps the stack past this instance so the next one can reuse it; after the
		// field is cleared, showFragment and onBackPressed only log.
		BackStackManager.getInstance().setBackStack(backStack);
		backStack = null;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		// Returning false keeps the platform menu panel from opening.
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		if (helper != null)
		{
			helper.onPostCreate(savedInstanceState);
		}
		else
		{
			HtmlLogger.error(tag, "onPostCreate: ActionbarHelper is NULL");
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		// The bar's own title view is updated before the platform handles the title.
		if (helper != null)
		{
			helper.onTitleChanged(title, color);
		}
		else
		{
			HtmlLogger.error(tag, "onTitleChanged: Actionbarhelper is null");
		}

		super.onTitleChanged(title, color);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		// Any CharSequence is stored as its plain text.
		this.title = title == null ? null : title.toString();
	}
}
