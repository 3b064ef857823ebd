/*
 * Forwards every event it receives to the parent fragment's refreshIfOnline, ignoring the event
 * type and properties, so each event it is registered for causes the same refresh.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class BLFragmentEventListener implements EventListener
{
    final BLFragment m_Parent;
    
    
    BLFragmentEventListener(BLFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void handleEvent(EventType type, EventProperties props)
    {
        m_Parent.refreshIfOnline();
    }
}
