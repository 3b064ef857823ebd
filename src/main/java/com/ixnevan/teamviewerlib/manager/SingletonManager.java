/*
 * Owns startup and teardown of the library's shared singletons. The first getInstance creates each
 * core singleton in a fixed order, then builds the application manager from the static factory and
 * starts it, and finally subscribes a SessionListener for connection-state updates. destroy
 * reverses this: it unsubscribes, stops the application manager, destroys the core singletons with
 * the event hub last and drops the instance. When a session ends, the application manager is told
 * first, then local constraints and participant state are discarded.
 */
package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;

public class SingletonManager
{
    private AppSingletonManager appManager;

    private static SingletonManager instance;
    private static SingletonManagerFactory factory;

    private EventListener sessionListener = new SessionListener(this);

    private SingletonManager()
    {
        HtmlLogger.info("SingletonManager", "startup");

        initSingletons();

        // setFactory must run before the first getInstance; otherwise no application manager is
        // made, and a factory set later does not add one to this instance.
        if (null != factory)
        {
            // all singletons are initialized, now the application singleton manager can start
            appManager = factory.create();
            if (null != appManager)
            {
                appManager.start();
            }
            else
            {
                HtmlLogger.error("SingletonManager", "!!! no application singleton manager set !!!");
            }
        }
        else
        {
            HtmlLogger.error("SingletonManager", "!!! no application singleton manager factory set !!!");
        }
        EventHub.getInstance().addListener(sessionListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
    }

    public final static SingletonManager getInstance()
    {
        if (null == instance)
        {
            instance = new SingletonManager();
        }
        return instance;
    }

    public static void setFactory(SingletonManagerFactory factory)
    {
        SingletonManager.factory = factory;
    }

    public final static void destroy()
    {
        if (null != instance)
        {
            // instance is cleared, so a later getInstance call runs the constructor again.
            instance.tearDown();
            instance = null;
        }
    }

    private void initSingletons()
    {
        // Each call only forces creation; the returned instances are not kept.
        EventHub.getInstance();
        SessionManager.getInstance();
        EncryptedPreferenceManager.getInstance();
        ActivityManager2.getInstance();
        ParticipantManager.getInstance();
        TimeoutManager.getInstance();
        LocalConstraints.getInstance();
    }

    private void tearDown()
    {
        HtmlLogger.info("SingletonManager", "destroy");
        // Done before EventHub.destroy at the end, while the hub holding the listener still
        // exists.
        EventHub.getInstance().removeListener(sessionListener);

        if (null != appManager)
        {
            appManager.stop();
            appManager = null;
        }

        TimeoutManager.destroy();
        ParticipantManager.destroy();
        ActivityManager2.destroy();
        EncryptedPreferenceManager.clearInstance();
        SessionManager.destroyInstance();

        EventHub.destroy();
    }

    public void onSessionEnded()
    {
        if (null != appManager)
        {
            appManager.onSessionEnded();
        }
        LocalConstraints.destroyInstance();
        ParticipantManager.destroy();
    }
}
