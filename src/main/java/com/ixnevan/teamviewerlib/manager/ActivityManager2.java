/*
 * Tracks the app's Android activities and turns the first start and the last stop into app-wide
 * transitions. Lifecycle callbacks call activityStarted and activityStopped, which keep a static
 * count of started activities. A counted start with no active activity fires a started event,
 * brings the keep-alive online and stops both timeout timers. When the count drops to zero the
 * code starts the timeout timers, logs the buddy account out to standby, goes offline, saves
 * connection history and fires a closed event. The other members only hold references (resumed,
 * pending, dialogs, current view) for other code to read.
 */
package com.ixnevan.teamviewerlib.manager;

import android.app.Activity;
import android.view.View;
import android.support.v4.app.Fragment;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.auth.AuthDialog;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.LogoutMode;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;

public class ActivityManager2
{
    private static ActivityManager2 instance = new ActivityManager2();
    /**
     * Started activities not yet stopped; a skipped stop and its matching skipped start leave it
     * unchanged.
     */
    private static int startedCount = 0;

    private Activity activeActivity = null;
    private Activity resumedActivity = null;
    /**
     * Only its presence is read here: when it is non-null at the last stop, the connection timeout
     * timer starts along with the login one.
     */
    private Activity pendingActivity = null;
    private AuthDialog authDialog = null;
    private DialogBuilder dialog = null;
    private View currentView = null;

    private ActivityManager2()
    {}

    public final static ActivityManager2 getInstance()
    {
        // The static initializer makes the first instance; this builds a new one after destroy has
        // set the field to null.
        if (null == instance)
            instance = new ActivityManager2();

        return instance;
    }

    public static void destroy()
    {
        if (instance != null)
        {
            instance.resumedActivity = null;
            instance.pendingActivity = null;
            instance.activeActivity = null;
            instance.authDialog = null;
            instance = null;

            HtmlLogger.info("ActivityManager", "destroyed");
        }
    }

    public final void activityStarted(Activity newActivity)
    {
        TVApplication app = TVApplication.getInstance();

        // An ignored start is the second half of a stop that activityStopped skipped, so the count
        // stays as it is; activeActivity is still set below.
        if (app.isIgnoreNextStart())
        {
            app.setIgnoreNextStart(false);
        }
        else
        {
            startedCount++;
            HtmlLogger.info("ActivityManager", "activityStarted " + newActivity);

            // The field is typed Activity, so this is true only when activeActivity is null.
            // Example: A starts (count 1, startup work runs), then B starts (count 2, skipped
            // because A is active).
            if (!(activeActivity instanceof Activity))
            {
                EventHub.getInstance().fire(EventType.EVENT_TEAMVIEWER_STARTED);

                KeepAliveManager ka = app.getKeepAliveManager();
                if (ka != null)
                {
                    ka.goOnline();
                }

                TimeoutManager tm = TimeoutManager.getInstance();
                tm.stopLoginTimeoutTimer();
                tm.stopConnectionTimeoutTimer();
            }
        }

        // Set on every start, ignored or not, so the most recently started activity is the active
        // one.
        activeActivity = newActivity;
    }

    public final void fragmentStarted(Fragment newFragment)
    {
        HtmlLogger.info("ActivityManager", "fragmentStarted " + newFragment);
    }

    public final boolean fragmentStopped(Fragment exitingFragment)
    {
        HtmlLogger.info("ActivityManager", "fragmentStopped " + exitingFragment);
        // Always false; fragments take no part in the started count.
        return false;
    }

    public final void setActiveActivity(Activity newActivity)
    {
        activeActivity = newActivity;
    }

    public void setResumedActivity(Activity newActivity)
    {
        resumedActivity = newActivity;
    }

    public void setPendingActivity(Activity newActivity)
    {
        pendingActivity = newActivity;
    }

    public final void setAuthDialog(AuthDialog newAuthDialog)
    {
        authDialog = newAuthDialog;
    }

    public final void setDialog(DialogBuilder newDialog)
    {
        dialog = newDialog;
    }

    /**
     * Returns false once the last started activity has stopped, true otherwise.
     */
    public final boolean activityStopped(Activity exitingActivity)
    {
        boolean isStopping = true;
        TVApplication app = TVApplication.getInstance();

        // A non-finishing activity's stop is skipped while ignoreNextStop is set, and
        // ignoreNextStart makes the next start skipped too, keeping startedCount balanced. A
        // finishing activity is always counted and leaves the flag set.
        if (!exitingActivity.isFinishing() && app.isIgnoreNextStop())
        {
            app.setIgnoreNextStop(false);
            app.setIgnoreNextStart(true);
        }
        else
        {
            startedCount--;
            HtmlLogger.info("ActivityManager", "activityStopped " + exitingActivity);

            // Continuing the example: A stops (count 1, returns true), then B stops (count 0), so
            // this block runs and the method returns false.
            if (startedCount == 0)
            {
                TimeoutManager tm = TimeoutManager.getInstance();
                tm.startLoginTimeoutTimer();
                // Must run before activeActivity is cleared below. startConnectionTimeoutTimer
                // reads the active activity and schedules nothing without one.
                if (pendingActivity != null)
                {
                    tm.startConnectionTimeoutTimer();
                }

                KeepAliveManager ka = app.getKeepAliveManager();
                if (null != ka)
                {
                    BuddyList buddyList = ka.getBuddyList();
                    if (null != buddyList)
                    {
                        buddyList.logoutAccount(null, LogoutMode.Standby);
                    }

                    ka.goOffline();

                    HtmlLogger.info("ActivityManager", "activityStopped: keepAlive is offline");
                }
                else
                {
                    HtmlLogger.error("ActivityManager", "activityStopped: ka is null");
                }

                // Cleared so the next counted start finds no active activity and runs the startup
                // work again.
                activeActivity = null;

                ConnectionHistory ch = ConnectionHistory.getInstance();
                ch.save();

                EventHub.getInstance().fire(EventType.EVENT_TEAMVIEWER_CLOSED);
                isStopping = false;
            }
        }

        return isStopping;
    }

    public final Activity getActiveActivity()
    {
        return activeActivity;
    }

    public final Activity getResumedActivity()
    {
        return resumedActivity;
    }

    public final Activity getPendingActivity()
    {
        return pendingActivity;
    }

    public final AuthDialog getAuthDialog()
    {
        return authDialog;
    }

    public final DialogBuilder getDialog()
    {
        return dialog;
    }

    /**
     * Sets the view that shows the remote screen of the running session, null when it is gone.
     */
    public final void setCurrentView(View view)
    {
        currentView = view;
    }

    public final View getCurrentView()
    {
        return currentView;
    }
}
