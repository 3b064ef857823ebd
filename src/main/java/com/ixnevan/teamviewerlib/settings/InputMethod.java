/*
 * Turns a stored or displayed setting string into an InputMethod, accepting either the localized
 * label from app resources or the constant name, so "Touch" and its translated label both give
 * Touch. Anything else gives Mouse.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.res.Resources;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

public enum InputMethod
{
    Mouse,
    Touch;
    
    public static final InputMethod parse(String param)
    {
        InputMethod result = InputMethod.Mouse;
         
        Resources resources = TVApplication.getInstance().getResources();     
        
        if(param.equals(resources.getString(StringResourceIds.options_InputMethodMouse)) || param.equals(InputMethod.Mouse.name()))
        {
            result = InputMethod.Mouse;
            
        }
        else if(param.equals(resources.getString(StringResourceIds.options_InputMethodTouch)) || param.equals(InputMethod.Touch.name()))
        {
            result = InputMethod.Touch;
        }            
        else
        {
            // An empty string returns Mouse without the warning; a null param throws at the first
            // equals.
            if(param.equals(""))
                return result;
                
            HtmlLogger.warning("EInputMethod", "Unknown string!! "+param);
        }
        
        return result;
    }
}
