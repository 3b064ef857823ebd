/*
 * Listens for resolution-change events. When the parent fragment still has an activity, it posts a
 * RemoteSettingRefreshRunnable to the UI thread so the options list is rebuilt there. Other event
 * types and a missing activity are only logged as warnings.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.support.v4.app.FragmentActivity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ResolutionChangeListener implements EventListener
{
    final SessionOptionsFragment m_Parent;
    
    
    ResolutionChangeListener(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    
	
	@Override
	public void handleEvent(EventType type, EventProperties props) 
	{
		if (type == EventType.EVENT_RESOLUTION_CHANGE)
		{
			FragmentActivity activity =  m_Parent.getActivity();
            if (activity != null) 
            {
                // Posting through runOnUiThread means loadOptions runs on the UI thread, whichever
                // thread delivered the event.
                activity.runOnUiThread(new RemoteSettingRefreshRunnable(this));
            }
            else
            {
                HtmlLogger.warning("SessionOptionsFragment", "ResolutionChangeListener: Activity is null");
            }
		}
        else
        {
            HtmlLogger.warning("SessionOptionsFragment", "Unexpected EventType " + type.name());
        }
	
	}

}
