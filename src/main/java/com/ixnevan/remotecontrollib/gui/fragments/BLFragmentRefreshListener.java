/*
 * Passes any event it handles straight to the parent fragment's refreshIfOnline; type and
 * properties are not read, so all delivered events trigger one identical refresh.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class BLFragmentRefreshListener implements EventListener
{
    final BLFragment m_Parent;
    
    
    BLFragmentRefreshListener(BLFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void handleEvent(EventType type, EventProperties props)
    {
        m_Parent.refreshIfOnline();
    }
}
