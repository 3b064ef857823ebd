package com.ixnevan.remotecontrollib.gui.input;

import java.util.TimerTask;

/**
 * This task performs a single mouse click after the single click delay has
 * expired.  This is abstracted into its own class so that the click can be
 * scheduled, and cancelled if other actions occur.
 */
class RemoteSingleClickTask extends TimerTask
{

    final RemoteControlTouchListener owner;
    
	RemoteSingleClickTask(RemoteControlTouchListener i_Owner) 
	{
	    super();
	    owner = i_Owner;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run()
	{
		
		// Runs singleClickDelay ms after a first tap. One speed/pointer pair is one click, then
		// the state returns to NONE.
		owner.gestureSink.setSpeed(0);
		owner.gestureSink.setPointer(1);
		
		owner.gestureState = GestureState.NONE;
	}
	
}
