/*
 * Runnable that only writes a "save failed" warning to the HTML log under the computer details
 * fragment's tag; the stored parent is never read.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class ComputerSaveFailedRunnable implements Runnable
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerSaveFailedRunnable(BuddyListDetailsComputerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
		HtmlLogger.warning("BuddyListDetailsComputerFragment", "save failed!");
		
	}

}
