/*
 * A Runnable that does nothing when run; it only keeps the partner details fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class PartnerNoopRunnable implements Runnable
{
    final BuddyListDetailsPartnerFragment m_Parent;
    
    
    PartnerNoopRunnable(BuddyListDetailsPartnerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
	}

}
