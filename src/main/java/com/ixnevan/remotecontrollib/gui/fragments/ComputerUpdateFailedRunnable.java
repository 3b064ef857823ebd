/*
 * Runnable that only logs an "update failed" warning under the computer details fragment's tag;
 * the stored parent reference goes unused.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class ComputerUpdateFailedRunnable implements Runnable
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerUpdateFailedRunnable(BuddyListDetailsComputerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
		HtmlLogger.warning("BuddyListDetailsComputerFragment", "update failed!");
	}

}
