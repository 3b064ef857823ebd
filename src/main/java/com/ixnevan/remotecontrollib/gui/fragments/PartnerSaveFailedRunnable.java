/*
 * Runnable that only writes a "save failed" error to the HTML log under the partner details
 * fragment's tag; its parent field is unused.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class PartnerSaveFailedRunnable implements Runnable
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerSaveFailedRunnable(BuddyListDetailsPartnerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
		HtmlLogger.error("BuddyListDetailsPartnerFragment", "save failed!");
	}
}
