/*
 * Application subclass that gives the library static access to the running instance and its shared
 * services: formatted resource strings, text shown on the active activity's UI thread,
 * package-name checks that select per-app behaviour, an ongoing notification and the reconnect and
 * noncommercial dialogs. onCreate stores the instance before anything else, so the static helpers
 * that call getInstance() work only after that point. It then sets up components, first-run
 * defaults, logging, network detection and the KeepAliveManager. It also holds orientation,
 * password and start/stop flags that other code sets and reads.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;
import com.ixnevan.teamviewerlib.settings.MeetingStrings;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogCallback;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogButtonListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogBuilder;
import com.ixnevan.teamviewerlib.diagnostics.MemoryMonitor;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.manager.SingletonManager;
import com.ixnevan.teamviewerlib.cmdhandler.ConnectionMode;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.networkstatus.NetworkStatusDetector;

import java.io.File;

public class TVApplication extends Application
{
    private final int initialValue = 1;

	static Toast toast = null;
	static Toast lastToast = null;

	/**
	 * Null until onCreate assigns it.
	 */
	private static TVApplication s_Instance = null;

	public final static TVApplication getInstance()
	{
		return s_Instance;
	}

	/**
	 * If the pattern does not fit the arguments, the error is logged and the unformatted pattern
	 * is returned, e.g. "%d files" with a String argument comes back unchanged.
	 */
	public final static String formatString(int resId, Object... args)
	{
		String format = getInstance().getString(resId);

		if (format != null)
		{
			try
			{
				format = String.format(format, args);
			}
			catch (java.util.IllegalFormatException e)
			{
				e.printStackTrace();
				HtmlLogger.error("TVApplication", "formatString() " + e.getMessage() + " with format=" + format);
			}
		}

		return format;
	}

	/**
	 * Does nothing when no activity is active; the runnable receives the resource id rather than
	 * the resolved text.
	 */
	public final static void showMessage(int resId)
	{
		Activity active = ActivityManager2.getInstance().getActiveActivity();

		if (active != null)
		{
			active.runOnUiThread(new ShowMessageRunnable(active, resId));
		}
	}
	
	/**
	 * The text is resolved right away; a null activity falls back to the active one in showText.
	 */
	public final static void showMessage(int resId, Activity activity)
	{
		String text = getInstance().getString(resId);
		
		if (text != null)
			showText(text, activity);
	}

	public final static void showMessage(String msg, Activity activity)
	{
		showText(msg, activity);
	}

    public final static void showText(final String msg)
    {
        showText(msg, null);
    }

	/**
	 * The message is dropped silently when neither the given nor an active activity exists.
	 */
	public final static void showText(final String msg, Activity activity)
	{
		if (activity == null)
		{
			activity = ActivityManager2.getInstance().getActiveActivity();
		}
		
		if (activity != null)
		{
			activity.runOnUiThread(new ShowTextRunnable(msg));
		}
	}

	public final static void showTextById(int resourceId)
	{
		String text = getInstance().getString(resourceId);

		if (text != null)
		{
			showText(text, null);
		}
	}

	/**
	 * @return the application context, or null before onCreate
	 */
	public final static Context getContext()
	{
		TVApplication app = getInstance();
		return app != null ? app.getApplicationContext() : null;
	}

	public final static void showToast(int resId)
	{
		showToast(resId, null);
	}

	/**
	 * Shows the string, or for a layout id the inflated layout, as toast.
	 */
	public final static void showToast(int resId, Activity activity)
	{
		// A layout id needs an activity to be inflated in; any other id is resolved to a string
		// and shown through showText like any text message.
		if ("layout".equals(getInstance().getResources().getResourceTypeName(resId)))
		{
			if (activity == null)
				activity = ActivityManager2.getInstance().getActiveActivity();
			if (activity != null)
				activity.runOnUiThread(new ShowLayoutToastRunnable(activity, resId));
			return;
		}

		String text = getInstance().getString(resId);

		if (text != null)
			showToast(text, activity);
	}

	public final static void showToast(final String msg, Activity activity)
	{
		showText(msg, activity);
	}

	/**
	 * The three app checks are prefix tests on distinct package prefixes, so at most one of them
	 * is true, and for any other package all three are false.
	 */
	public final static boolean isMeeting()
	{
		String packageName = getInstance().getPackageName();
		if (packageName != null)
		{
	        if (packageName.startsWith("com.ixnevan.meeting")) return true;
		}
		else HtmlLogger.error("TVApplication", "isMeeting() could not obtain package name");
		
        return false;
	}
	
	public final static boolean isRemoteControl()
	{
		String packageName = getInstance().getPackageName();
		if (packageName != null)
		{
			if (packageName.startsWith("com.ixnevan.teamviewer")) return true;
		}
		else HtmlLogger.error("TVApplication", "isRemoteControl() could not obtain package name");

		return false;
	}

	/**
	 * @return true when the app shows licence information (the remote-control app, which takes a
	 *         licence key in its options)
	 */
	public final static boolean isLicenseInfoEnabled()
	{
		return isRemoteControl();
	}

	public final static boolean isQuickSupport()
	{
		String packageName = getInstance().getPackageName();
		if (packageName != null)
		{
			if (packageName.startsWith("com.ixnevan.quicksupport")) return true;
		}
		else HtmlLogger.error("TVApplication", "isQuickSupport() could not obtain package name");

		return false;
	}

	/**
	 * @return true when the app sends the own microphone in a meeting (the meeting app)
	 */
	public final static boolean canSendAudio()
	{
		return isMeeting();
	}

	/**
	 * @return true when VOIP is set up as soon as the audio manager is created (the meeting app)
	 */
	public final static boolean shouldInitVoip()
	{
		return isMeeting();
	}

	/**
	 * @return true when the partner list may log in on its own at start (the remote-control app)
	 */
	public final static boolean isAutoLoginAllowed()
	{
		return isRemoteControl();
	}
	
	public void setEnabled(boolean enable)
	{
		this.enabled = enable;
	}

	/**
	 * The fixed id 1 makes each call replace the previous notification, and cancelNotification
	 * removes it with the same id. The launch intent needs FLAG_ACTIVITY_NEW_TASK because it is
	 * started from outside an activity, and the ongoing flag keeps the user from swiping the
	 * notification away.
	 */
	public final void showNotification(String title, String text, String ticker)
	{
		final int NOTIFICATIONID = 1;

		PackageManager manager = getPackageManager();
		Intent appIntent = manager.getLaunchIntentForPackage(getPackageName());
		appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Context context = getApplicationContext();
		PendingIntent intent = PendingIntent.getActivity(context, 0, appIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		int icon = DrawableResources.tv_notification_icon;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, ticker, when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, title, text, intent);

		NotificationManager manager2 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager2.notify(NOTIFICATIONID, notification);
	}

	public final void cancelNotification()
	{
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Must match the id used in showNotification.
		manager.cancel(1);
	}

	private boolean enabled = true;
	/**
	 * -1 until onCreate reads the current configuration.
	 */
	private int orientation = -1;
	private boolean orientationChanged = false;
	private boolean passwordChanged = false;
	private boolean ignoreNextStart = false;
	private boolean ignoreNextStop = false;
	private AppComponents appComponents = null;
	private KeepAliveManager keepAliveManager = null;

	public final KeepAliveManager getKeepAliveManager()
	{
		return keepAliveManager;
	}

	public final void setPasswordChanged(boolean passwordChanged)
	{
		this.passwordChanged = passwordChanged;
	}

	/**
	 * Sets whether the screen orientation has changed.
	 */
	public final void setOrientationChanged(boolean changed)
	{
		// Logs only on the change from set to cleared.
		if (this.orientationChanged == true && changed == false) HtmlLogger.info("TVApplication", "flag orientationchange reset");
		this.orientationChanged = changed;
	}

	/**
	 * The next activity stop is not counted by ActivityManager2 (e.g. while the app recreates an
	 * activity itself).
	 */
	public final void setIgnoreNextStop(boolean ignore)
	{
		this.ignoreNextStop = ignore;
	}

	public final boolean isIgnoreNextStop()
	{
		return ignoreNextStop;
	}

	public final void setIgnoreNextStart(boolean ignore)
	{
		this.ignoreNextStart = ignore;
	}

	public final boolean isIgnoreNextStart()
	{
		return ignoreNextStart;
	}

	/**
	 * Counts the start of an activity of the app (see ActivityManager2.activityStarted).
	 */
	public final void onActivityStarted(Activity activity)
	{
		ActivityManager2.getInstance().activityStarted(activity);
	}

	/**
	 * @return false once the last started activity of the app has stopped
	 */
	public final boolean onActivityStopped(Activity activity)
	{
		return ActivityManager2.getInstance().activityStopped(activity);
	}

	/**
	 * Alias of onActivityStarted.
	 */
	public final void activityStarted(Activity activity)
	{
		onActivityStarted(activity);
	}

	/**
	 * Alias of onActivityStopped.
	 */
	public final boolean activityStopped(Activity activity)
	{
		return onActivityStopped(activity);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public final boolean isOrientationChanged()
	{
		return orientationChanged;
	}

	/**
	 * return the current state of the password
	 */
	public final boolean isPasswordChanged()
	{
		return passwordChanged;
	}

	/**
	 * Returns whether the default preferences of the app are empty.
	 */
	public final boolean isPreferencesEmpty()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// True when no key is stored at all, as on a first start.
		return pref.getAll().size() <= 0;
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The flag is set only when the orientation really differs from the stored one, and it
		// stays set until someone calls setOrientationChanged(false); other configuration changes
		// are only logged.
		if (newConfig.orientation != orientation)
		{
			orientation = newConfig.orientation;
			setOrientationChanged(true);
			HtmlLogger.info("TVApplication", "Orientation changed");
		}
		else
		{
			HtmlLogger.info("TVApplication", "Configuration changed");
		}
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();

		s_Instance = this;

		appComponents = new AppComponents(this);
        MeetingStrings.loadStrings(getBaseContext());

        // Defaults are written only while the preferences are empty, so this runs on the first
        // start of a large-screen device only; commit() writes them synchronously.
        if(isPreferencesEmpty() && LocalConstraints.getInstance().isLargeScreen())
        {
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).edit();
            prefsEditor.putString("INPUT_METHOD", InputMethod.Touch.name());
            prefsEditor.putString("PREFERRED_RESOLUTION", PreferredResolution.BestFit.name());
            prefsEditor.commit();
        }

		// Logging defaults to on when LOG_EVENTS is missing; the log directory is set before
		// logging is enabled and the session header is written.
		SharedPreferences logPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean logEnabled = true;
		if (logPrefs != null)
			logEnabled = logPrefs.getBoolean("LOG_EVENTS", true);

		File dir = getFilesDir();
		if (dir != null)
			HtmlLogger.setLogDirectory(dir.getAbsolutePath());

		HtmlLogger.setEnabled(logEnabled);
		HtmlLogger.writeSessionHeader();
		HtmlLogger.info("App startup", "TeamViewer startup");

		if (logPrefs == null)
			HtmlLogger.error("TVApplication", "could not access preferences");

		HtmlLogger.info("App startup", "Network status detection");
		NetworkStatusDetector.start();

		MemoryMonitor.getInstance().logMemoryInfo();

		// Seeds the stored orientation so that the first configuration change flags only a real
		// rotation.
		Resources res = getResources();
		if (res != null)
		{
			Configuration config = res.getConfiguration();
			if (config != null)
				orientation = config.orientation;
		}

		HtmlLogger.info("App startup", "Network startup");
		// Created last, so getKeepAliveManager() returns null before onCreate finishes.
		keepAliveManager = new KeepAliveManager();
	}

	@Override
	public final void onLowMemory()
	{
		super.onLowMemory();

		HtmlLogger.warning("TVApplication", "Android reported low memory");
		ActivityManager2 activityManager = ActivityManager2.getInstance();

		// check if we are in a session and show a message

		if (activityManager.getActiveActivity() == activityManager.getPendingActivity())
		{
			int msgId;
			SessionManager sessionManager = SessionManager.getInstance();
			if (sessionManager.getConnectionMode() == ConnectionMode.Meeting) msgId = StringResourceIds.warningMessage_LowOnMemoryInMeetingSession;
			else msgId = StringResourceIds.warningMessage_LowOnMemoryInRemoteControlSession;

			showMessage(msgId,null);
		}
		else
		{
			showMessage(StringResourceIds.warningMessage_LowOnMemory,null);
		}
	}

	@Override
	public final void onTerminate()
	{
		// Logging is disabled last so that the shutdown steps before it can still write.
		super.onTerminate();

		HtmlLogger.info("TVApplication", "TeamViewer shutdown");
		if (appComponents != null) appComponents.shutdown();
		SingletonManager.destroy();
		keepAliveManager.getBuddyList().shutdownCrypto();
		HtmlLogger.setEnabled(false);
	}
	
	/**
	 * Counts a session that ran long enough with a real partner; the count is kept in the default
	 * preferences under SUCCESSFUL_SESSIONS.
	 */
	public void onSuccessfulSessionClosed()
	{
		// Read, add one, write: with no stored value the first call stores 1.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int count = prefs.getInt("SUCCESSFUL_SESSIONS", 0) + 1;
		prefs.edit().putInt("SUCCESSFUL_SESSIONS", count).commit();
		HtmlLogger.info("TVApplication", "successful sessions: " + count);
	}

	/**
	 * Holds the open reconnect dialog so that dismissReconnectDialog can close it; null when none
	 * is shown.
	 */
	DialogCallback reconnectDialog = null;
	/**
	 * Passes the title, message and OK string ids through the callback and registers the positive
	 * button under the name "reconnectDialogMessagePositive", which equals the listener field
	 * below.
	 */
	public void showReconnectDialog()
	{
		TVDialogListenerMetaData metaData = null;
		DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
		DialogCallback callback = dialog.setPositiveButton();
		callback.onToggle(true);
		callback.onSelectItem(StringResourceIds.message_TcpReconnectStarted_Title);
		callback.onSetProgress(StringResourceIds.message_TcpReconnectStarted);
		callback.onSetMax(StringResourceIds.ok);
		
		metaData = new TVDialogListenerMetaData("reconnectDialogMessagePositive", callback.getResultCode(), TVDialogListenerMetaData.Button.Positive);
		
		dialog.addClickListener(TVApplication.this, metaData);
		callback.onDismiss();
		reconnectDialog = callback;
	}
    /**
     * Empty handler: pressing the button adds no action of its own.
     */
    public DialogButtonListener reconnectDialogMessagePositive = new DialogButtonListener()
    {
    	@Override
        public void onButtonClick(DialogCallback dialog)
        {
        }
    };

	public void dismissReconnectDialog()
	{
		// The field is cleared before onConfirm, so a second call finds null and does nothing.
		DialogCallback dialog = reconnectDialog;
		reconnectDialog = null;
		if (dialog != null) dialog.onConfirm();
	}	
	
	/**
	 * Same pattern as the reconnect dialog, but the callback is not kept, so there is no way to
	 * dismiss this dialog from code.
	 */
	public void showNoncommercialDialog()
    {
        TVDialogListenerMetaData metaData = null;
        DialogBuilder dialog = ActivityManager2.getInstance().getDialog();
        DialogCallback callback = dialog.setPositiveButton();
        callback.onToggle(true);
        callback.onSelectItem(StringResourceIds.IDS_NONCOMMERCIAL_TITLE);
        callback.onSetProgress(StringResourceIds.IDS_NONCOMMERCIAL);
        callback.onSetMax(StringResourceIds.ok);
        
        metaData = new TVDialogListenerMetaData("dialogMessagePositive", callback.getResultCode(), TVDialogListenerMetaData.Button.Positive);
        dialog.addClickListener(this, metaData);
        callback.onDismiss();	    
    }
	
    public DialogButtonListener dialogMessagePositive = new DialogButtonListener() 
    {
        public void onButtonClick(DialogCallback dialog) { }
    };
    
}
