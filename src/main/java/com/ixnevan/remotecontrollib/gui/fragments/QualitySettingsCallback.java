/*
 * Applies a quality choice from the session options to the running remote-control session. The
 * chosen value is converted to a PerformanceMode and compared with the current quality. Only when
 * they differ is the current QualitySettings replaced by a new one that keeps the previous
 * wallpaper and cursor flags. A missing session, remote settings or quality settings is logged as
 * an error, and nothing changes.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.options.ValueCallback;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.PerformanceMode;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class QualitySettingsCallback implements ValueCallback
{
    final SessionOptionsFragment m_Parent;
    
    
    QualitySettingsCallback(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    	@Override
    	public void onValueChanged(Object value)
    	{
    		// A null session, or any session that is not a RemoteControlSession, fails instanceof
    		// and falls through to the final error branch.
    		SessionHandler handler =  SessionManager.getSession();
            if (handler instanceof RemoteControlSession){
                RemoteControlSession session = (RemoteControlSession) handler;
                RemoteSettings settings = session.getRemoteSettings();
                if (settings != null){
                    // value must be a String; how it maps to a mode is left to
                    // QualitySettings.qualityFromString.
                    PerformanceMode performanceMode = QualitySettings.qualityFromString((String)value);
                    
                    QualitySettings qualitySettings = settings.getQualitySettings();
        
                    // Picking the mode that is already active does nothing and logs nothing.
                    if (qualitySettings != null && qualitySettings.quality != performanceMode){
                        HtmlLogger.info("SessionOptionsFragment", "change quality: " + performanceMode);
                        // A fresh object is built for the new mode, and the two user flags are
                        // copied over so that switching quality does not reset wallpaper removal
                        // or cursor display.
                        QualitySettings newQualitySettings = new QualitySettings(performanceMode);
                        newQualitySettings.removeWallpaper      = qualitySettings.removeWallpaper;
                        newQualitySettings.showRemoteCursor     = qualitySettings.showRemoteCursor;

                        settings.setQualitySettings(newQualitySettings);

                    } else if(qualitySettings == null) {
                        HtmlLogger.error("SessionOptionsFragment", "QualitySettings is null!");
                    }
                } else {
                    HtmlLogger.error("SessionOptionsFragment", "onQualitySettings: RemoteSettings is null");
                }
            } else {
                HtmlLogger.error("SessionOptionsFragment", "onQualitySettings: Session is null");
            }

    		
    	}

}
