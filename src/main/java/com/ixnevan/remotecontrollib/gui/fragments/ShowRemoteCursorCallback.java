/*
 * Shows or hides the partner's cursor for the running remote-control session when the option
 * changes. setShowRemoteCursor is called only if the wanted state differs from isCursorShown. A
 * missing or non-remote-control session, or missing remote settings, is logged as an error.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.options.ValueCallback;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class ShowRemoteCursorCallback implements ValueCallback
{
    final SessionOptionsFragment m_Parent;
    
    
    ShowRemoteCursorCallback(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    	@Override
    	public void onValueChanged(Object value)
    	{
    		
             SessionHandler handler =  SessionManager.getSession();
             if (handler instanceof RemoteControlSession)
             {
                 RemoteSettings settings =  ((RemoteControlSession) handler).getRemoteSettings();
                 
                 if (settings != null)
                 {
                     // value must be a non-null Boolean, since it is unboxed directly.
                     boolean showCursor =  (Boolean) value;
                     
                     // When the wanted state equals the current one, no call is made at all.
                     if (settings.isCursorShown() != showCursor) {
                           settings.setShowRemoteCursor(showCursor);
                     }
                 }
                 else
                 {
                     HtmlLogger.error("SessionOptionsFragment", "onShowRemoteCursor: RemoteSettings is null");
                 }
             }
             else
             {
                HtmlLogger.error("SessionOptionsFragment", "onShowRemoteCursor: Session is null");
             }
    	}

}
