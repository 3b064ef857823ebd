package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class BLFragmentConnectionListener implements EventListener
{
    final BLFragment m_Parent;
    
    
    BLFragmentConnectionListener(BLFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void handleEvent(EventType type, EventProperties props)
    {
        // Partner list login: refreshIfOnline shows the list once the buddy list is online. The event
        // comes on the network thread, so the list is set on the UI thread.
        m_Parent.getActivity().runOnUiThread(m_Parent::refreshIfOnline);
    }
}
