package com.ixnevan.remotecontrollib.gui.fragments;

/**
 * enum which saves the navigation-tab code
 */
public enum NavigationFragment$NavigationTab
{
	/**
	 * These codes are persisted under CURRENT_TAB; keep existing numbers stable.
	 */
	Connect(0), Partnerlist(1), Filetransfer(2);

	private byte code;

	private NavigationFragment$NavigationTab(int cde)
	{
		code = (byte) cde;
	}

	public int getCode()
	{
		return code;
	}
}
