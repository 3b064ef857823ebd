/*
 * Builds the in-session settings screen from the current remote connection's state and ties it to
 * the event system while it is visible. onCreate calls createPreferenceHierarchy, which reads
 * Client, its RemoteSettings and the display resolution, and returns null if any of them is
 * missing. Otherwise it lays out four categories: session, general, controls and logging. Each
 * editable preference gets one of the listener fields, all built with this activity, so value
 * changes are handled outside this class. onStart registers the resolution-change listener with
 * EventDispatcher and onStop unregisters it, so the listener is only attached between those two
 * calls.
 */
package com.ixnevan.teamviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.AppState;
import com.ixnevan.teamviewer.Client;
import com.ixnevan.teamviewer.DisplayResolution;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewer.RemoteSettings;
import com.ixnevan.teamviewer.SessionSettings;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.event.EventDispatcher;
import com.ixnevan.teamviewer.event.ResolutionChangeListener;
import com.ixnevan.teamviewer.event.ResolutionChangeRequest;

/**
 * Activity showing session settings
 * 
 */
public class SessionSettingsActivity extends PreferenceActivity
{
	/**
	 * Listener fields are created once per activity instance and handed to the preferences built
	 * in createPreferenceHierarchy; onDestroy drops the references.
	 */
	private Preference.OnPreferenceChangeListener resolutionListener = new OnResolutionPreferenceChange(this);

	private Preference.OnPreferenceChangeListener monitorListener = new OnMonitorPreferenceChange(
			this);

	private Preference.OnPreferenceChangeListener qualityListener = new OnQualityPreferenceChange(
			this);

	private Preference.OnPreferenceChangeListener wallpaperListener = new OnWallpaperPreferenceChange(
			this);

	private Preference.OnPreferenceChangeListener cursorListener = new OnCursorPreferenceChange(
			this);

	private Preference.OnPreferenceChangeListener connectionLogListener = new OnConnectionLogPreferenceChange(
			this);


	private Preference.OnPreferenceChangeListener eventLogListener = new OnEventLogPreferenceChange(
			this);

	/**
	 * Registered with EventDispatcher for ResolutionChangeRequest events in onStart and removed
	 * again in onStop.
	 */
	private ResolutionChangeListener resolutionChangeListener = new SessionSettingsResolutionListener(this);

	/**
	 * Create the preference hierarchy of the session settings
	 * 
	 * @return Preference hierarchy, or null if no session data is available
	 */
	final PreferenceScreen createPreferenceHierarchy()
	{		// Root
		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(
				this);

		// Client is a singleton; when no instance exists there is no session to configure, and the
		// method returns null below.
		Client client = Client.getInstance();
		RemoteSettings remoteSettings;
		SessionSettings sessionSettings;
		DisplayResolution displayResolution;
		CharSequence remoteResoultions[] = null;

		int currentMonitor = 0;
		String currentMonitorName = "";

		// Get current Quality settings
		String currentQuality = "";
		// Null checks go from outer to inner: client, then its remote settings. Each missing level
		// logs an error and returns null, which also guarantees that remoteSettings and
		// sessionSettings are assigned on every path that reaches the code below.
		if (client != null)
		{
			remoteSettings = client.getRemoteSettings();
			if (remoteSettings != null)
			{
				// The monitor index is zero-based; it is turned into a one-based label further
				// down.
				currentMonitor = remoteSettings.getMonitor();
				sessionSettings = remoteSettings.getSessionSettings();
				currentQuality = sessionSettings.getQuality();
			}
			else
			{
				HtmlLogger.error("SessionSettingsActivity",   "createPreferenceHierarchy  RemoteSettings is null");
				return null;
			}
		}
		else
		{
			HtmlLogger.error("SessionSettingsActivity",   "createPreferenceHierarchy  client is null");
			return null;
		}

		// Get resultion from remote side
		String currentRes;
		// Without a known current resolution the resolution list would have no summary or default,
		// so the whole screen is abandoned and null is returned.
		displayResolution = remoteSettings.getDisplayResolution();
		if (displayResolution != null)
		{
			currentRes = displayResolution.getName(); // current remote resolution
		}
		else
		{
			HtmlLogger.error("SessionSettingsActivity",   "createPreferenceHierarchy  DisplayResolution is null");
			return null;
		}

		// / Create Session Settings Category /////////
		PreferenceCategory sessionCategory = new PreferenceCategory(this);
		sessionCategory.setTitle(R.string.sessionSettings);
		root.addPreference(sessionCategory);

		/////// Resolution List Preference //////////////////
		// Get List of supported resolutions from remote
		remoteResoultions = null;
		// Re-read from the client rather than reusing the earlier value; if it comes back null the
		// resolution list is simply left out.
		remoteSettings = client.getRemoteSettings();
		if (remoteSettings != null){
			remoteResoultions = remoteSettings.getSupportedResolutions();
		}

		// A null or empty list omits only the resolution preference; the rest of the screen is
		// still built.
		if (remoteResoultions != null && remoteResoultions.length > 0)
		{
			ListPreference resolutionListPreference = new ListPreference(this);
			resolutionListPreference.setTitle(R.string.resolution);
			resolutionListPreference.setSummary(currentRes);
			resolutionListPreference.setEntries(remoteResoultions);
			// Entries and entry values are the same strings, so the change listener receives the
			// resolution name itself as the new value, and the current name is preselected as the
			// default.
			resolutionListPreference.setEntryValues(remoteResoultions);
			resolutionListPreference.setDefaultValue(currentRes);
			resolutionListPreference.setOnPreferenceChangeListener(resolutionListener);
			sessionCategory.addPreference(resolutionListPreference);
		}
		else {
			HtmlLogger.error("SessionSettingsActivity",   "error remote settings ist null ");
		}


		///////// Monitor Preference list ///////
		CharSequence monitors[] = getMonitorNames();
		// The monitor choice is only offered when the remote side reports at least two monitors;
		// with null, zero or one monitor the preference is omitted.
		if (monitors != null && monitors.length > 1)
		{
			ListPreference monitorListPreference = new ListPreference(this);
			// Built the same way as in getMonitorNames so that it matches one of the entries; for
			// example, currentMonitor 1 gives the monitor string followed by " 2", which is the
			// second entry.
			currentMonitorName = this.getResources().getString(
					R.string.monitor)
					+ " " + String.valueOf(currentMonitor + 1);
			monitorListPreference.setTitle(R.string.monitor);
			monitorListPreference.setSummary(currentMonitorName);
			monitorListPreference.setEntries(monitors);
			monitorListPreference.setEntryValues(monitors);

			monitorListPreference.setDefaultValue(currentMonitorName);
			monitorListPreference.setOnPreferenceChangeListener(monitorListener);
			sessionCategory.addPreference(monitorListPreference);
		}

		//// Create General Category ////////
		PreferenceCategory generalCategory = new PreferenceCategory(this);
		generalCategory.setTitle(R.string.options_General);
		root.addPreference(generalCategory);

		/////// Remote Quality Preference /////////
		ListPreference resolutionListPreference = new ListPreference(this);
		resolutionListPreference.setTitle(R.string.options_Quality);
		resolutionListPreference.setSummary(currentQuality);
		// Quality entries and values both come from one string array resource, so the stored value
		// is the displayed text.
		resolutionListPreference.setEntries(R.array.options_QualitySettings);
		resolutionListPreference.setEntryValues(R.array.options_QualitySettings);
		resolutionListPreference.setOnPreferenceChangeListener(qualityListener);
		resolutionListPreference.setDefaultValue(currentQuality);
		generalCategory.addPreference(resolutionListPreference);

		///// Remove Wallpaper  Preference
		boolean removeWallpaper = sessionSettings.removeWallpaper;
		CheckBoxPreference checkBoxPreferenceRemoveWallpaper = new CheckBoxPreference(this);
		checkBoxPreferenceRemoveWallpaper.setTitle(R.string.options_RemoveWallpaper);
		checkBoxPreferenceRemoveWallpaper.setSummary(R.string.options_RemoveWallpaperDesc);
		checkBoxPreferenceRemoveWallpaper.setChecked(removeWallpaper);
		checkBoxPreferenceRemoveWallpaper.setOnPreferenceChangeListener(wallpaperListener);
		generalCategory.addPreference(checkBoxPreferenceRemoveWallpaper);
		
		//////// Create version info dialog preference

		Preference versionInfo = new Preference(this);
		versionInfo.setTitle(R.string.options_ShowSessionInfo);
		// A preference that carries an intent starts the activity registered for that action when
		// tapped, so these entries need no change listener.
		versionInfo.setIntent(new Intent("com.ixnevan.teamviewer.intent.action.SHOW_VERSION_INFO"));
		generalCategory.addPreference(versionInfo);



		/////// Create TeamViewer Controls Category /////////
		PreferenceCategory controlsCategory = new PreferenceCategory(this);
		controlsCategory.setTitle(R.string.options_Control);
		root.addPreference(controlsCategory);

		//////// Help Dialog  Preference ///////////
		Preference helpPref = new Preference(this);
		helpPref.setTitle(R.string.options_Help);
		helpPref.setSummary(R.string.options_HelpDesc);
		helpPref.setIntent(new Intent("com.ixnevan.teamviewer.intent.action.SHOW_HELP"));
		controlsCategory.addPreference(helpPref);
		
		//////// Show remote cursor ///////////
		boolean showCursor = sessionSettings.showRemoteCursor;
		CheckBoxPreference checkBoxPreferenceCursor = new CheckBoxPreference(this);
		checkBoxPreferenceCursor.setTitle(R.string.options_ShowRemoteCursor);
		checkBoxPreferenceCursor.setSummary(R.string.options_ShowRemoteCursorDesc);
		checkBoxPreferenceCursor.setChecked(showCursor);
		checkBoxPreferenceCursor.setOnPreferenceChangeListener(cursorListener);
		controlsCategory.addPreference(checkBoxPreferenceCursor);
		
		//////// Create Logging Category /////////
		PreferenceCategory loggingCategory = new PreferenceCategory(this);
		loggingCategory.setTitle(R.string.options_Loggin);
		root.addPreference(loggingCategory);

		///////Eventlog Settings //////////////////
		final boolean eventLoggingEnabled = HtmlLogger.isEnabled();
		CheckBoxPreference checkBoxPreferenceEventLogging = new CheckBoxPreference(this);
		checkBoxPreferenceEventLogging.setTitle(R.string.options_EventLog);
		checkBoxPreferenceEventLogging.setSummary(R.string.options_EventLogDesc);
		// The event-log box reflects HtmlLogger's global enabled flag, and the connection-log box
		// below reflects the AppState connection log; neither is a per-session setting.
		checkBoxPreferenceEventLogging.setChecked(eventLoggingEnabled);
		checkBoxPreferenceEventLogging.setOnPreferenceChangeListener(eventLogListener);
		loggingCategory.addPreference(checkBoxPreferenceEventLogging);

		/// Create Connectionlog Settings ////////////////
		final boolean connectionLogEnabled  = AppState.getInstance().getConnectionLog().isEnabled();
		CheckBoxPreference connectionLoggingCheckBox = new CheckBoxPreference(this);
		connectionLoggingCheckBox.setTitle(R.string.options_ConnectionLog);
		connectionLoggingCheckBox.setSummary(R.string.options_ConnectionLogDesc);
		connectionLoggingCheckBox.setChecked(connectionLogEnabled);
		connectionLoggingCheckBox.setOnPreferenceChangeListener(connectionLogListener);
		loggingCategory.addPreference(connectionLoggingCheckBox);

		//////// Show Logging Dialog  Preference ///////////
		Preference showLogging = new Preference(this);
		showLogging.setTitle(R.string.options_ShowEventlog);
		showLogging.setIntent(new Intent("com.ixnevan.teamviewer.intent.action.SHOW_LOG_EVENT"));
		loggingCategory.addPreference(showLogging);
		
		///////// Show Connectionlog Information dialog Preference ///////////
		Preference showConnectionlog = new Preference(this);
		showConnectionlog.setTitle(R.string.options_ShowConnectionlog);
		showConnectionlog.setIntent(new Intent("com.ixnevan.teamviewer.intent.action.SHOW_LOG_CONNECTION"));
		loggingCategory.addPreference(showConnectionlog);

		return root;

	}

	/**
	 * Produces one label per remote monitor, made of the monitor string, a space and n, for n from
	 * 1 to the monitor count; a count of 3 gives three entries ending in " 1", " 2" and " 3".
	 * Returns null when the client or its remote settings are missing, and an empty array when the
	 * count is 0.
	 */
	private CharSequence[] getMonitorNames()
	{
		CharSequence monitorNames[] = null;
		int numberOfMonitors = 0;
		Client client = Client.getInstance();
		RemoteSettings remoteSettings = null;
		if (client != null)
		{
			remoteSettings = client.getRemoteSettings();
			if (remoteSettings != null)
			{
				numberOfMonitors = remoteSettings.getMonitorCount();
				//update the monitor names based on the number of monitors
				monitorNames = new CharSequence[numberOfMonitors];
				for (int i = 0; i < numberOfMonitors; i++)
				{
					monitorNames[i] = getResources().getString(
							R.string.monitor)
							+ " " + String.valueOf(i + 1);
				}
			}
		}

		// Logs once for either missing object; monitorNames is still null in that case.
		if (remoteSettings == null || client == null)
		{
			HtmlLogger.error("SessionSettingsActivity",  "updateMonitors failed");			
		}
		return monitorNames;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The hierarchy is built before setPreferenceScreen and is null when the session data is
		// unavailable.
		PreferenceScreen ps = createPreferenceHierarchy();
		this.setPreferenceScreen(ps);
	}

	@Override
	public void onDestroy()
	{
		// Drops the listener references before the superclass tears the activity down.
		resolutionChangeListener = null;
		resolutionListener = null;
		qualityListener = null;
		monitorListener = null;
		cursorListener = null;
		wallpaperListener = null;
		connectionLogListener = null;
		eventLogListener = null;
		resolutionListener = null;

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Reports this activity to the application's activity tracking before registering for
		// resolution events.
		TVApplication.getInstance().onActivityStarted(this);

		// register returns false on failure; the failure is only logged, and the screen stays
		// usable without resolution updates.
		if (!EventDispatcher.getInstance().register(this.resolutionChangeListener, new ResolutionChangeRequest()))
		{
			HtmlLogger.error("SessionSettingsActivity", " register ResoulutionChangeListener failed");
		}
	}

	@Override
	public void onStop()
	{
		// Unregisters first, so no resolution event reaches the listener after the screen stops.
		if (!EventDispatcher.getInstance().unregister(resolutionChangeListener))
		{
			HtmlLogger.error("SessionSettingsActivity", " unregister ResoulutionChangeListener failed");
		}

		// When the application's tracking reports false, both this screen and the main activity
		// are finished; super.onStop still runs last in either case.
		if (!TVApplication.getInstance().onActivityStopped(this))
		{
			this.finish();
			TVApplication.getInstance().getMainActivity().finish();
			HtmlLogger.info("SessionSettingsActivity", "finish activity");
		}
		
		super.onStop();
	}



}
