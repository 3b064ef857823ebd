/*
 * Turns a stored or displayed setting string into a PreferredResolution, defaulting to DontChange.
 * DontChange and BestFit match either their localized label from app resources or their constant
 * name; Custom matches only its constant name, so a translated Custom label falls through to the
 * warning.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.res.Resources;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

public enum PreferredResolution
{
    DontChange,
    BestFit,
    Custom;
    
    public static final PreferredResolution parse(String param)
    {
        PreferredResolution result = PreferredResolution.DontChange;
         
        Resources resources = TVApplication.getInstance().getResources();     
        
        
        if(param.equals(resources.getString(StringResourceIds.options_PreferredResolutionDontChange))
                || param.equals(PreferredResolution.DontChange.name()))
        {
            result = PreferredResolution.DontChange;
        }
        else if(param.equals(resources.getString(StringResourceIds.options_PreferredResolutionBestFit))
                || param.equals(PreferredResolution.BestFit.name()))
        {
            result = PreferredResolution.BestFit;           
        }
        else
        {
            if(param.equals(PreferredResolution.Custom.name()))
            {
                result = PreferredResolution.Custom;
            }
            else if(param.equals(""))
            {
                return result;
            }
            else
            {
                // Unknown text is logged and still yields DontChange.
                HtmlLogger.warning("EPreferredResolution", "Unknown string!! "+param);
            }
                
        }
        
        return result;
    }
}
