package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.commonresourcelib.gui.dialogfrag.CommonDialogFactory;
import com.ixnevan.commonresourcelib.gui.dialogfrag.PasswordDialogManager;
import com.ixnevan.remotecontrollib.gui.inputmethod.InputMethodDialogFactory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.AppSingletonManager;
import com.ixnevan.teamviewerlib.manager.SingletonManagerFactory;

public class RemoteControlSingletonManager implements AppSingletonManager {
    /**
     * A shared factory; each create call returns a new manager.
     */
    private static SingletonManagerFactory instance = new RemoteControlSingletonManagerFactory();

    RemoteControlSingletonManager() {
        HtmlLogger.info("RemoteControlSingletonManager", "startup");
    }

    public static SingletonManagerFactory getFactory() {
        return instance;
    }

    /**
     * The getInstance calls force each singleton to exist, and two of them register event
     * listeners or timer factories when they are built.
     */
    @Override
    public void start() {

        HtmlLogger.info("RemoteControlSingletonManager", "create");

        // the shared dialog factory of the app is the remote control one (it adds the input
        // method dialog)
        CommonDialogFactory.instance = new InputMethodDialogFactory();
        ActivityManager2.getInstance().setDialog(CommonDialogFactory.getInstance());
        PasswordDialogManager.getInstance(); // initialize the password dialog manager
        RemoteControlLibManager.getInstance();
        TimeoutEventManager.getInstance();
    }

    /**
     * Tears down in the reverse order of start.
     */
    @Override
    public void stop() {

        HtmlLogger.info("RemoteControlSingletonManager", "shutdown");

        TimeoutEventManager.destroy();
        RemoteControlLibManager.destroy();
        PasswordDialogManager.destroy(); // destroy the password dialog manager
    }

    /**
     * Drops only RemoteControlLibManager; the timeout and password dialog managers stay.
     */
    @Override
    public void onSessionEnded() {
        RemoteControlLibManager.destroy();
    }
}
