/*
 * Turns the remove-wallpaper option on or off for the running remote-control session. It needs
 * both remote settings and session info. If the session info says wallpaper removal is not
 * supported, it logs a warning and shows a message instead. Otherwise the existing quality
 * settings are changed in place and sent with sendQualitySettings, but only when the flag actually
 * differs.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.commonresourcelib.options.ValueCallback;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class RemoveWallpaperCallback implements ValueCallback
{
    final SessionOptionsFragment m_Parent;
    
    
    RemoveWallpaperCallback(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    
    
    	@Override
    	public void onValueChanged(Object value) 
    	{
    		SessionHandler handler =  SessionManager.getSession();
            // A null session, or any session that is not a remote-control one, goes to the final
            // else.
            if (handler instanceof RemoteControlSession)
            {
                RemoteControlSession session = (RemoteControlSession) handler;
                RemoteSettings settings = session.getRemoteSettings();
                SessionInfo info = session.getSessionInfo();
                // Both objects must be present; if either is null, nothing is changed or sent and
                // only an error is logged.
                if (settings != null && info != null)
                {
                    if (info.canRemoveWallpaper) 
                    {
                        HtmlLogger.info("SessionOptionsFragment", "RemoveWallpaper " + value);
                        QualitySettings qualitySettings =  settings.getQualitySettings();
                        // value must be a non-null Boolean, since it is unboxed directly.
                        boolean removewallpaper =  (Boolean) value;
                        // Unlike the quality callback, this edits the current QualitySettings
                        // object and then pushes it, so choosing the value already set sends
                        // nothing.
                        if (qualitySettings != null && qualitySettings.removeWallpaper != removewallpaper) {
                            qualitySettings.removeWallpaper = removewallpaper;
                            settings.sendQualitySettings();
                        }
                        else if (qualitySettings == null) 
                        {
                            HtmlLogger.error("SessionOptionsFragment", "onRemoveWallpaper: QualitySettings is null");
                        }
                    } 
                    else 
                    {
                        HtmlLogger.warning("SessionOptionsFragment", "Remove Wallpaper not supported by partner");
                        // On this path the settings object is left untouched and only the message
                        // is shown.
                        TVApplication.showMessage(StringResources.supportedFeatureMessage_NoRemoveWallpaper, (Activity) null);
                    }
                } 
                else 
                {
                    HtmlLogger.error("SessionOptionsFragment", "onRemoveWallpaper: RemoteSettings is null");
                }
            } 
            else 
            {
                HtmlLogger.error("SessionOptionsFragment", "onRemoveWallpaper: Session is null");
            }
    		
        
    	}

}
