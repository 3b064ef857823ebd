/*
 * Table from each ConnectionState ordinal to a case number: connecting maps to 1, online to 2 and
 * offline to 3, and any other state keeps 0.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.buddy.ConnectionState;

class BuddyListLoginStateSwitchMap
{
	static final int[] $SwitchMap$com$teamviewer$teamviewerlib$buddy$ConnectionState = new int[ConnectionState.values().length];
	
	static
	{
		// Each entry is set in its own try, so a NoSuchFieldError for one constant leaves the
		// other entries filled.
		try
		{
			$SwitchMap$com$teamviewer$teamviewerlib$buddy$ConnectionState[ConnectionState.connecting.ordinal()] = 1;
		}
		catch(NoSuchFieldError e) {}
		
		try
		{
			$SwitchMap$com$teamviewer$teamviewerlib$buddy$ConnectionState[ConnectionState.online.ordinal()] = 2;
		}
		catch(NoSuchFieldError e) {}
		
		try
		{
			$SwitchMap$com$teamviewer$teamviewerlib$buddy$ConnectionState[ConnectionState.offline.ordinal()] = 3;
		}
		catch(NoSuchFieldError e) {}
	}
}
