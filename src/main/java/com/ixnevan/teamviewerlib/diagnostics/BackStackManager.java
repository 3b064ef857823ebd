package com.ixnevan.teamviewerlib.diagnostics;

/**
 * Singleton that keeps an activity's back stack while the activity is recreated: the old
 * instance stores it in onDestroy and the new one takes it back in onCreate.
 */
public class BackStackManager {

	private static BackStackManager instance = new BackStackManager();

	private Object backStack;

	private BackStackManager() {
	}

	public static BackStackManager getInstance() {
		return instance;
	}

	public Object getBackStack() {
		return backStack;
	}

	public void setBackStack(Object backStack) {
		this.backStack = backStack;
	}
}
