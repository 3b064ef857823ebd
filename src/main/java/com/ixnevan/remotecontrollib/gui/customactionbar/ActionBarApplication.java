package com.ixnevan.remotecontrollib.gui.customactionbar;

import android.app.Application;

import com.ixnevan.teamviewerlib.util.ComponentRegistry;

/**
 * Application base class that creates the component registry on construction.
 */
public class ActionBarApplication extends Application
{
    public ActionBarApplication()
    {
        // Makes sure the registry exists before any activity stores into it.
        ComponentRegistry.getInstance();
    }
}
