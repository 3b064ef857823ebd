package com.ixnevan.remotecontrollib.gui.input;

import java.util.TimerTask;

/**
 * This task performs a long press after a press has been held for a certain
 * amount of time.  This is abstracted into its own class so that the right
 * click can be scheduled, and cancelled if the press or long press is released.
 */
class DirectLongPressTask extends TimerTask
{

    final DirectTouchListener owner;
    
	DirectLongPressTask(DirectTouchListener i_Owner) 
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
	    // Cancels a pending single click, so a long press after a tap does not also send a left
	    // click.
	    if (owner.singleClickTask != null)
            owner.singleClickTask.cancel();
	    
		owner.gestureState = GestureState.RIGHT_CLICK;
        owner.touchSink.setSpeed(0);
        // Pointer 2 here, where the click tasks send pointer 1. The state is set to RIGHT_CLICK
        // and back to NONE within this call.
        owner.touchSink.setPointer(2);
        
        owner.gestureState = GestureState.NONE;
	}
	
}
