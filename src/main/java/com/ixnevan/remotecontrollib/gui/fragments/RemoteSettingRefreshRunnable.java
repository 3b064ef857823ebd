/*
 * Reloads the session options list by reaching through the resolution listener to its
 * SessionOptionsFragment; that listener posts it to the UI thread.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.HtmlLogger;

class RemoteSettingRefreshRunnable implements Runnable
{
    final ResolutionChangeListener m_Parent;
    
    
    RemoteSettingRefreshRunnable(ResolutionChangeListener parent)
    {
        m_Parent =  parent;
    }
    
    
	
	@Override
	public void run() {
		HtmlLogger.info("SessionOptionsFragment", "remote setting changed - refresh");
        // reload option list
        m_Parent.m_Parent.loadOptions();
    
	}

}
