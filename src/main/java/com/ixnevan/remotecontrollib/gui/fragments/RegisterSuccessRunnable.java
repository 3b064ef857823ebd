/*
 * Shows the successfully_registered string as a text message, then calls onBackPressed on the
 * activity that ActivityManager2 reports as resumed.
 */
package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;

import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

class RegisterSuccessRunnable implements Runnable
{
    final RegisterFragment m_Parent;
    
    
    RegisterSuccessRunnable(RegisterFragment parent)
    {
        m_Parent =  parent;
    }
    
    @Override
    public void run()
    {
        // getResources needs the parent fragment to be attached to an activity when this runs.
        String info =  m_Parent.getResources().getString(StringResources.successfully_registered);
        TVApplication.showText(info);
        
        ActivityManager2 manager =  ActivityManager2.getInstance();
        Activity activity =  manager.getResumedActivity();
        // With no resumed activity, the text is still shown but no back navigation happens.
        if(activity != null)
        {
            activity.onBackPressed();
        }
    }
}
