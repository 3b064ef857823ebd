package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.commonresourcelib.gui.dialogfrag.PasswordDialogManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.manager.AppSingletonManager;
import com.ixnevan.teamviewerlib.manager.SingletonManagerFactory;

public class RemoteControlSingletonManager implements AppSingletonManager {
    /**
     * A shared factory; each createManager call returns a new manager.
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
    public void create() {

        HtmlLogger.info("RemoteControlSingletonManager", "create");

        PasswordDialogManager.getInstance(); // initialize the password dialog manager
        RemoteControlLibManager.getInstance();
        TimeoutEventManager.getInstance();
    }

    /**
     * Tears down in the reverse order of create.
     */
    @Override
    public void shutdown() {

        HtmlLogger.info("RemoteControlSingletonManager", "shutdown");

        TimeoutEventManager.destroy();
        RemoteControlLibManager.destroy();
        PasswordDialogManager.destroy(); // destroy the password dialog manager
    }

    /**
     * Drops only RemoteControlLibManager; the timeout and password dialog managers stay.
     */
    @Override
    public void release() {
        RemoteControlLibManager.destroy();
    }
}
