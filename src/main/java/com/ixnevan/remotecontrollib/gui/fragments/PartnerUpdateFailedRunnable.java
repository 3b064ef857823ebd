/*
 * Runnable that only logs an "update failed" error under the partner details fragment's tag; the
 * stored parent is not read.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class PartnerUpdateFailedRunnable implements Runnable
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerUpdateFailedRunnable(BuddyListDetailsPartnerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
		HtmlLogger.error("BuddyListDetailsPartnerFragment", "update failed");
	}

}
