/*
 * Connects this library's timeout behaviour to TimeoutManager. On construction it installs a login
 * task factory that produces LogoutTask and a connection timeout factory that produces
 * ConnectionTimeoutRemindTask. It also subscribes a TimeoutEventListener to EVENT_TIMER. destroy
 * undoes both and drops the instance, and getInstance builds a new one afterwards.
 */
package com.ixnevan.remotecontrollib.manager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.manager.TimeoutManager;
import com.ixnevan.teamviewerlib.manager.TimerTaskFactory;

/**
 * Registers the timeout task factories and handles timer events.
 */
public class TimeoutEventManager {

    /**
     * Created when the class is loaded. getInstance rebuilds it after destroy.
     */
    private static TimeoutEventManager instance = new TimeoutEventManager();
    private EventListener eventListener = new TimeoutEventListener(this);

    /**
     * Holds the LogoutTimeoutFactory, which is passed as the login task factory.
     */
    private LogoutTimeoutFactory remindListener;
    /**
     * Holds the TimeoutRemindFactory, which is passed as the connection timeout factory.
     */
    private TimeoutRemindFactory disconnectListener;

    private TimeoutEventManager() {
        HtmlLogger.info("TimeoutEventManager", "startup");

        remindListener = new LogoutTimeoutFactory(this);
        disconnectListener = new TimeoutRemindFactory(this);

        TimeoutManager timeoutManager = TimeoutManager.getInstance();
        timeoutManager.setLoginTaskFactory(remindListener);
        timeoutManager.setConnectionTimeoutFactory(disconnectListener);

        EventHub.getInstance().addListener(eventListener, EventType.EVENT_TIMER);
    }

    public static TimeoutEventManager getInstance() {
        if (instance == null) {
            instance = new TimeoutEventManager();
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.unregister();
            instance = null;
        }
    }

    private void unregister() {
        HtmlLogger.info("TimeoutEventManager", "destroy");

        // The null check and reset make a repeated unregister skip removing the listener.
        if (eventListener != null) {
            EventHub.getInstance().removeListener(eventListener);
            eventListener = null;
        }

        TimeoutManager timeoutManager = TimeoutManager.getInstance();
        // Clearing both factories leaves TimeoutManager without this manager's factories to build
        // tasks from.
        timeoutManager.setLoginTaskFactory((TimerTaskFactory) null);
        timeoutManager.setConnectionTimeoutFactory((TimerTaskFactory) null);

        remindListener = null;
        disconnectListener = null;
    }
}
