/*
 * TimerTask that calls the parent session info fragment's refreshDuration on each run, on whatever
 * thread the timer uses.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import java.util.TimerTask;

class SessionInfoTimerTask extends TimerTask
{
    final SessionInfoFragment m_Parent;
    
    
    SessionInfoTimerTask(SessionInfoFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void run()
    {
        m_Parent.refreshDuration();
    }
}
