package com.ixnevan.commonresourcelib.gui.actionbar;

import android.support.v4.app.Fragment;

/**
 * Navigation strategy of an ActionBarActivity: decides how fragments are shown in the main
 * container and what Back does.
 */
public interface BackStack
{
	/**
	 * Shows the fragment; returns false when the caller has to show it itself.
	 */
	boolean showFragment(ActionBarActivity activity, Fragment fragment);

	/**
	 * Returns true when Back was handled by going to a previous fragment.
	 */
	boolean popBackStack(ActionBarActivity activity);

	/**
	 * Finishes the activity when it shows a root page; returns true if it did.
	 */
	boolean tryFinish(ActionBarActivity activity);

	/**
	 * Called whenever the activity's fragment back stack changed.
	 */
	void attach(ActionBarActivity activity);
}
