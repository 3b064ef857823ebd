/*
 * A Runnable whose run does nothing; it only holds the computer details fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class ComputerNoopRunnable implements Runnable
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerNoopRunnable(BuddyListDetailsComputerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
	}

}
