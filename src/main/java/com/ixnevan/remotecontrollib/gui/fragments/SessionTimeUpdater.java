/*
 * Writes the elapsed time of the last recorded connection into the parent's duration view as
 * hh:mm:ss. It reads the start time from ConnectionHistory and measures against the current clock.
 * Nothing is written when there is no last connection or no view.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;

class SessionTimeUpdater implements Runnable
{
    final SessionInfoFragment m_Parent;
    
    
    SessionTimeUpdater(SessionInfoFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void run()
    {
        ConnectionEntryWithIPs info =
            ConnectionHistory.getInstance().getLastConnection();
        
        if (info != null)
        {
            java.util.Date date =  new java.util.Date();
            
            // Whole seconds since the start; for example, 3725 gives hours 1 with 125 left, then
            // min 2 and sec 5, shown as 01:02:05.
            long duration =  (date.getTime() - info.getStartTime().getTime()) / 1000;
            int hours =  (int) (duration / 3600);
            duration -= hours * 3600;
            int min =  (int) (duration / 60);
            int sec =  (int) (duration - min * 60);
            
            StringBuilder builder =  new StringBuilder();
            
            // Each part is zero-padded only below 10, so 100 or more hours print in full.
            String h =  hours < 10 ? "0" + hours : hours + "";
            String m =  min < 10 ? "0" + min : min + "";
            String s =  sec < 10 ? "0" + sec : sec + "";
            
            builder.append(h).append(":");
            builder.append(m).append(":");
            builder.append(s);
            
            if (m_Parent.durationView != null) {
            	m_Parent.durationView.setText(builder.toString());
            }
        }
    }
}
