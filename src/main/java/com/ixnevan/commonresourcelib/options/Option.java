package com.ixnevan.commonresourcelib.options;

import android.view.View;

/**
 * One row of an options list: the view it shows and what a tap on it does.
 */
public interface Option {

	View getView();

	void onClick();

	/**
	 * Called by the list when the row is tapped.
	 */
	default void onSelected() {
		onClick();
	}
}
