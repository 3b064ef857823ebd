/*
 * Holds the app's two timeout timers, login and connection, on the shared HelperFuncs timer. Each
 * start takes a new TimerTask from a factory the app installs, after cancelling any pending task
 * of the same kind, so at most one of each is pending. Starting and stopping the connection timer
 * also dispatches EVENT_TIMER start and stop events and records the active activity's class.
 * ActivityManager2 starts the login timer when its last activity stops, adds the connection timer
 * when a pending activity is set, and stops both on the next first start.
 */
package com.ixnevan.teamviewerlib.manager;

import android.app.Activity;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventParamKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

import java.util.TimerTask;

/**
 * This class is made to control all used timeout timers in the Application.
 *
 */
public class TimeoutManager
{
    /**
     * Created when the class loads, so getInstance never returns null; destroy only stops the
     * timers and keeps this instance.
     */
    private static TimeoutManager instance = new TimeoutManager();

    public final String tag = "TimeoutManager";

    private TimerTaskFactory connectionTimeoutFactory = null;
    private TimerTask connectionTimeoutTask = null;
    private TimerTask loginTimeoutTask = null;
    private TimerTaskFactory loginTaskFactory = null;
    /**
     * Class of the activity that was active when the connection timer last started; null again
     * after any stop.
     */
    private Class activityClass;

    private TimeoutManager()
    {
        HtmlLogger.info(tag, "startup");
    }

    /**
     * Returns an instance of the TimeoutManager singleton
     *
     * @return TimeoutManager
     */
    public final static TimeoutManager getInstance()
    {
        return instance;
    }

    public static void destroy()
    {
        if (null != instance)
        {
            instance.release();
        }
    }

    private void release()
    {
        HtmlLogger.info(tag, "destroy");
        stopLoginTimeoutTimer();
        stopConnectionTimeoutTimer();
    }

    public final void setLoginTaskFactory(TimerTaskFactory factory)
    {
        this.loginTaskFactory = factory;
    }

    public final Class getActivityClass()
    {
        return activityClass;
    }

    /**
     * Runs the given task after 60 000 ms and stores it as the connection task, so
     * stopConnectionTimeoutTimer can cancel it. No start event is dispatched here.
     */
    public final void scheduleTimeout(TimerTask timerTask)
    {
        // Replaces any pending connection task, whether it came from the factory or from an
        // earlier call here.
        if (connectionTimeoutTask != null)
        {
            connectionTimeoutTask.cancel();
        }
        connectionTimeoutTask = timerTask;
        final long PunchTimeout = 60000;
        HelperFuncs.timer.schedule(connectionTimeoutTask, PunchTimeout);
    }

    public final void setConnectionTimeoutFactory(TimerTaskFactory factory)
    {
        this.connectionTimeoutFactory = factory;
    }

    /**
     * Schedules a new login timeout task to run after 10 min.
     */
    public void startLoginTimeoutTimer()
    {
        final long LoginTimeout = 600000; // 10 min

        // A cancelled java.util.TimerTask never runs again, so the old task is only cancelled and
        // a new one is taken from the factory.
        if (loginTimeoutTask != null)
        {
            loginTimeoutTask.cancel();
        }

        if (null != loginTaskFactory)
        {
            loginTimeoutTask = loginTaskFactory.create();
            HelperFuncs.timer.schedule(loginTimeoutTask, LoginTimeout);
        }
        else
        {
            HtmlLogger.error(tag, "startLoginTimeoutTimer: " + "LoginTaskFactory is null");
        }
    }

    /**
     * Stops previous started Login Timeout Timer.
     */
    public void stopLoginTimeoutTimer()
    {
        if (loginTimeoutTask != null)
        {
            loginTimeoutTask.cancel();
            loginTimeoutTask = null;
        }
        else
        {
            HtmlLogger.info(tag, "stopLoginTimeoutTimer: cant stop, reference to Timer is null");
        }
    }

    /**
     * Starts the connection timeout timer for the currently active activity.
     */
    public void startConnectionTimeoutTimer()
    {
        HtmlLogger.info(tag, "startConnectionTimeoutTimer(): timer started");

        ActivityManager2 am = ActivityManager2.getInstance();

        Activity activity = am.getActiveActivity();

        // Without an active activity nothing is scheduled, no event is sent and activityClass
        // keeps its previous value.
        if (null != activity)
        {
            activityClass = activity.getClass();
            final long ConnectionTimeout = 540000; // 9 min

            // The start event goes out before the factory is checked, so it is dispatched even
            // when no task ends up scheduled.
            EventProperties p = new EventProperties();
            p.putEnum(EventParamKey.EP_TIMER, TimeoutAction.CONNECTION_TIMEOUT_START);
            EventHub.getInstance().dispatch(EventType.EVENT_TIMER, p);

            if (connectionTimeoutTask != null)
            {
                connectionTimeoutTask.cancel();
            }

            if (null != connectionTimeoutFactory)
            {
                connectionTimeoutTask = connectionTimeoutFactory.create();
                HelperFuncs.timer.schedule(connectionTimeoutTask, ConnectionTimeout);
            }
            else
            {
                HtmlLogger.error(tag, "startConnectionTimeoutTimer: " + "ConnectionTimeoutTaskFactory is null");
            }
        }
        else
        {
            HtmlLogger.error(tag, "startConnectionTimeoutTimer: no activity");
        }
    }

    /**
     * Stops Connection Timeout Timer.
     */
    public void stopConnectionTimeoutTimer()
    {
        HtmlLogger.info(tag, "stopConnectionTimeoutTimer(): timer stopped");

        // The stop event is sent only when a task was pending, including one set by
        // scheduleTimeout, which sent no start event.
        if (connectionTimeoutTask != null)
        {
            connectionTimeoutTask.cancel();
            connectionTimeoutTask = null;

            EventProperties p = new EventProperties();
            p.putEnum(EventParamKey.EP_TIMER, TimeoutAction.CONNECTION_TIMEOUT_STOP);
            EventHub.getInstance().dispatch(EventType.EVENT_TIMER, p);

        }
        else
        {
            HtmlLogger.info(tag, "stopConnectionTimeoutTimer: cant stop, reference to Timer is null");
        }
        // Cleared on every call, even when no task was pending.
        activityClass = null;
    }
}
