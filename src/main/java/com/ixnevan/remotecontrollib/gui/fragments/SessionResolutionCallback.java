/*
 * Applies a resolution picked in the session options to the running remote-control session. The
 * text inside the last pair of parentheses is taken as the size, and that size is matched against
 * the native and best-fit resolutions to choose the preferred-resolution mode. A string without
 * such parentheses is treated as a custom size. Finally, the resolution is set only if it differs
 * from the current one's size string.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import com.ixnevan.commonresourcelib.options.ValueCallback;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;
import com.ixnevan.teamviewerlib.manager.SessionManager;

class SessionResolutionCallback implements ValueCallback
{
    final SessionOptionsFragment m_Parent;
    
    
    SessionResolutionCallback(SessionOptionsFragment parent)
    {
        m_Parent =  parent;
    }
    
    	@Override
    	public void onValueChanged(Object value)
    	{
    		SessionHandler handler =  SessionManager.getSession();
            if (handler instanceof RemoteControlSession)
            {
                RemoteControlSession session =  (RemoteControlSession) handler;
                RemoteSettings settings =  session.getRemoteSettings();
                if (settings != null) {
                	
                    String newResolution =  (String) value;
                    // getCurrentResolution must return non-null; its size string is what the new
                    // value is compared with at the end.
                    String oldResolution =  settings.getCurrentResolution().toSizeString();
                    
                    // For a value "A (B)", startIndex is one past the last '(' and endIndex is the
                    // last ')', giving "B". With no '(', lastIndexOf returns -1, so startIndex is
                    // 0 and Custom is chosen; "()" gives equal indices and is also Custom. In the
                    // Custom case, the whole unparsed string is compared and passed to
                    // setResolution.
                    int startIndex =  newResolution.lastIndexOf('(') + 1;
                    int endIndex =  newResolution.lastIndexOf(')');
                    if (startIndex > 0 && endIndex > 0 && endIndex > startIndex)
                    {
                        newResolution =  newResolution.substring(startIndex, endIndex);
                        
                        // On screens not classed as large, every parsed size maps to DontChange,
                        // whatever its value.
                        if(LocalConstraints.getInstance().isLargeScreen())
                        {
                            // If getNativeResolution returns null, this stays empty, and the
                            // parsed size, which has at least one character, never equals it.
                            String nativeResolution =  "";
                            ScreenResolution nativeScreenResolution =  settings.getNativeResolution();
                            if (nativeScreenResolution != null) {
                                nativeResolution =  nativeScreenResolution.toSizeString();
                            }

                            // getBestFitResolution must return non-null here.
                            String bestFit =  settings.getBestFitResolution().toSizeString();
                            // A size equal to both native and best fit gives BestFit, equal to
                            // native only gives DontChange, and equal to best fit only gives
                            // BestFit; matching neither leaves the preferred mode unchanged.
                            if (newResolution.equals(nativeResolution) && newResolution.equals(bestFit)) {
                                
                                settings.setPreferredResolution(PreferredResolution.BestFit);
                            }
                            
                            else if(newResolution.equals(nativeResolution))
                            {
                                settings.setPreferredResolution(PreferredResolution.DontChange);
                            }
                           
                            else if(newResolution.equals(bestFit))
                            {
                                settings.setPreferredResolution(PreferredResolution.BestFit);
                            }
                        }
                        else
                        {
                            settings.setPreferredResolution(PreferredResolution.DontChange);
                        }
                    }
                    else
                    {
                        settings.setPreferredResolution(PreferredResolution.Custom);
                    }

                    // set selected resolution
                    if (!newResolution.equals(oldResolution)) {
                        settings.setResolution(newResolution);
                    }
                }
                else
                {
                    HtmlLogger.error("SessionOptionsFragment", "onSessionResolution: RemoteSettings is null");
                }
            }
            else
            {
                HtmlLogger.error("SessionOptionsFragment", "onSessionResolution: Session is null");
            }
        }
    	

}
