/*
 * Runnable with an empty run method that merely keeps a reference to the computer details
 * fragment.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

class ComputerNoopRunnable2 implements Runnable
{
    final BuddyListDetailsComputerFragment m_Parent;
    
    
    ComputerNoopRunnable2(BuddyListDetailsComputerFragment parent) {
		super();
		m_Parent =  parent;
	}



	@Override
	public void run() {
	}

}
