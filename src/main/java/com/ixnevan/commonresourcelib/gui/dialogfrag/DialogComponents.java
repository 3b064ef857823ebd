/*
 * Gives access to two settings values, an InputMethod and a PreferredResolution, through one
 * interface.
 */
package com.ixnevan.commonresourcelib.gui.dialogfrag;

import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;

public interface DialogComponents {

	public PreferredResolution getSecondaryResource();
	
	public InputMethod getPrimaryResource();
	
}
