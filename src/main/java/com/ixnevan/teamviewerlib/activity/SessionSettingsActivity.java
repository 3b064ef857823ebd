/*
 * Builds the settings screen for the running remote session in code. It reads current values from
 * the ConnectionClient singleton's RemoteSettings and RemoteOptions, from HtmlLogger's logging
 * switch and from the connection history log. onCreate builds the preference tree once and
 * installs it, and each preference gets one of the listener objects made in the constructor, each
 * of which is given this activity. The lifecycle pairs EventHub registrations with their removal:
 * the resolution-change handler is active from onStart to onStop, and the low-memory handler from
 * onResume to onPause. onStart and onStop also report the activity to TVApplication.
 */
package com.ixnevan.teamviewerlib.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.ConnectionClient;
import com.ixnevan.teamviewerlib.ConnectionHistoryManager;
import com.ixnevan.teamviewerlib.DisplayResolution;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.RemoteOptions;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.LowMemoryEvent;
import com.ixnevan.teamviewerlib.event.ResolutionChangedEvent;

public class SessionSettingsActivity extends PreferenceActivity
{
   /**
    * Listeners created in the constructor and attached to the preferences in
    * buildPreferenceHierarchy, so all of them must exist before onCreate runs.
    */
   private Preference.OnPreferenceChangeListener  resolutionChangeListener;
   private Preference.OnPreferenceChangeListener  monitorChangeListener;
   private Preference.OnPreferenceChangeListener  qualityChangeListener;
   private Preference.OnPreferenceChangeListener  wallpaperChangeListener;
   private Preference.OnPreferenceChangeListener  remoteCursorChangeListener;
   private Preference.OnPreferenceChangeListener  connectionLogChangeListener;
   private Preference.OnPreferenceChangeListener  eventLogChangeListener;
   private Preference.OnPreferenceClickListener   showEventLogClickListener;
   private Preference.OnPreferenceClickListener   showConnectionLogClickListener;
   private Preference.OnPreferenceClickListener   helpClickListener;
   private Preference.OnPreferenceClickListener   sessionInfoClickListener;
   /**
    * Not attached to any preference; it is registered with EventHub for ResolutionChangedEvent in
    * onStart and unregistered in onStop.
    */
   private EventListener                          resolutionChangeHandler;
   /**
    * Registered with EventHub for LowMemoryEvent only while the activity is resumed, between
    * onResume and onPause.
    */
   private final EventListener                    lowMemoryHandler          =
                                                        new LowMemoryHandler(this);

   public SessionSettingsActivity()
   {
      // The constructor runs before onCreate, so every listener field is already set when
      // buildPreferenceHierarchy reads it.
      resolutionChangeListener = new ResolutionPrefListener(this);
      monitorChangeListener = new MonitorPrefListener(this);
      qualityChangeListener = new QualityPrefListener(this);
      wallpaperChangeListener = new WallpaperPrefListener(this);
      remoteCursorChangeListener = new RemoteCursorPrefListener(this);

      connectionLogChangeListener = new ConnectionLogPrefListener(this);
      eventLogChangeListener = new EventLogPrefListener(this);
      showEventLogClickListener = new ShowEventLogClickListener(this);
      showConnectionLogClickListener = new ShowConnectionLogClickListener(this);
      helpClickListener = new HelpClickListener(this);
      sessionInfoClickListener = new SessionInfoClickListener(this);
      resolutionChangeHandler = new ResolutionChangeHandler(this);
   }

   /**
    * Builds one label per remote monitor, used as both the entries and the entry values of the
    * monitor list. It returns null after logging an error when there is no ConnectionClient or no
    * RemoteSettings. A monitor count of 0 gives an empty array.
    */
   private CharSequence[] buildMonitorEntries()
   {
      ConnectionClient client;
      client = ConnectionClient.getInstance();
      String msg;

      if (client == null)
      {
         msg = "updateMonitors failed";
         HtmlLogger.error("SessionSettingsActivity", msg);

         return null;
      }

      RemoteSettings remoteSettings = client.getRemoteSettings();

      if (remoteSettings == null)
      {
         msg = "updateMonitors failed";
         HtmlLogger.error("SessionSettingsActivity", msg);

         return null;
      }

      int monitorCount = remoteSettings.getMonitorCount();

      CharSequence[] entries = new CharSequence[monitorCount];

      // monitor name from 1 to number of monitors
      for (int index = 0; index < monitorCount; index++)
      {
         // Labels are one-based while the array is zero-based: with a count of 3 and a monitor
         // text M, the result is "M 1", "M 2", "M 3".
         entries[index] =
            getResources().getString(R.string.monitor) + " " + String.valueOf(index + 1);
      }

      return entries;
   }

   /**
    * Returns the root screen with four categories: session settings, general, control and logging.
    * It returns null after logging when the client, its RemoteSettings or the DisplayResolution is
    * missing, and onCreate passes that result straight to setPreferenceScreen.
    */
   final PreferenceScreen buildPreferenceHierarchy()
   {
      PreferenceManager mgr = getPreferenceManager();
      // None of the preferences below is given a key, so Android does not persist their values in
      // shared preferences, and each build shows the live session state instead.
      PreferenceScreen root = mgr.createPreferenceScreen(this);

      ConnectionClient client;
      client = ConnectionClient.getInstance();

      String msg;

      if (client == null)
      {
         msg = "createPreferenceHierarchy  client is null";
         HtmlLogger.error("SessionSettingsActivity", msg);

         return null;
      }

      RemoteSettings remoteSettings = client.getRemoteSettings();

      if (remoteSettings == null)
      {
         msg = "createPreferenceHierarchy  RemoteSettings is null";
         HtmlLogger.error("SessionSettingsActivity", msg);

         return null;
      }

      int selectedMonitor = remoteSettings.getSelectedMonitor();
      RemoteOptions remoteOptions = remoteSettings.getRemoteOptions();
      String quality = remoteOptions.getQuality();
      DisplayResolution resolution = remoteSettings.getDisplayResolution();

      if (resolution == null)
      {
         msg = "createPreferenceHierarchy  DisplayResolution is null";
         HtmlLogger.error("SessionSettingsActivity", msg);
         return null;
      }

      String currentResolution = resolution.getResolutionString();

      // Inline menu entries
      PreferenceCategory inlinePrefCat = new PreferenceCategory(this);

      inlinePrefCat.setTitle(R.string.sessionSettings);
      root.addPreference(inlinePrefCat);

      // The resolution list is added only when the settings yield a non-empty entry array.
      // Otherwise an error is logged and the category is built without it.
      RemoteSettings currentSettings = null;
      currentSettings = client.getRemoteSettings();

      CharSequence[] entries = null;

      if (currentSettings != null)
      {
         entries = currentSettings.getResolutionEntries();
      }

      if ((entries != null) && (entries.length > 0))
      {

         ListPreference resListPref = new ListPreference(this);

         resListPref.setTitle(R.string.resolution);
         resListPref.setSummary(currentResolution);
         resListPref.setEntries(entries);
         // Entries double as values, so the change listener receives the displayed resolution
         // string itself, and the default matches the current resolution's string form.
         resListPref.setEntryValues(entries);
         resListPref.setDefaultValue(currentResolution);
         resListPref.setOnPreferenceChangeListener(resolutionChangeListener);

         inlinePrefCat.addPreference(resListPref);
      }
      else
      {
         msg = "error remote settings ist null ";
         HtmlLogger.error("SessionSettingsActivity", msg);
      }

      // monitor selection

      entries = buildMonitorEntries();

      // The monitor choice appears only with two or more monitors, since with one there is nothing
      // to pick.
      if (entries.length > 1)
      {
         ListPreference mListPref = new ListPreference(this);
         // selectedMonitor is zero-based, so adding 1 gives the same label buildMonitorEntries
         // made for it. For example, index 1 becomes "M 2", which equals entries[1] and serves as
         // the default value.
         String monEntry =
            getResources().getString(R.string.monitor) + " "
               + String.valueOf(selectedMonitor + 1);

         mListPref.setTitle(R.string.monitor);
         mListPref.setSummary(monEntry);
         mListPref.setEntries(entries);
         mListPref.setEntryValues(entries);
         mListPref.setDefaultValue(monEntry);
         mListPref.setOnPreferenceChangeListener(monitorChangeListener);

         inlinePrefCat.addPreference(mListPref);
      }

      /*
       * GENERAL PreferenceCategory
       */
      PreferenceCategory qualityPrefCat = new PreferenceCategory(this);
      qualityPrefCat.setTitle(R.string.options_General);
      root.addPreference(qualityPrefCat);

      ListPreference qualityPref = new ListPreference(this);
      qualityPref.setTitle(R.string.options_Quality);
      qualityPref.setSummary(quality);
      // Entries and values come from the same array resource, so the listener receives the
      // displayed quality text. The summary starts as the quality string held in RemoteOptions.
      qualityPref.setEntries(R.array.options_QualitySettings);
      qualityPref.setEntryValues(R.array.options_QualitySettings);
      qualityPref.setOnPreferenceChangeListener(qualityChangeListener);
      qualityPref.setDefaultValue(quality);

      qualityPrefCat.addPreference(qualityPref);

      // WALLPAPER

      boolean hideWallpaper = remoteOptions.removeWallpaper;

      CheckBoxPreference hideWallpaperCheckBoxPref = new CheckBoxPreference(this);

      hideWallpaperCheckBoxPref.setTitle(R.string.options_RemoveWallpaper);
      hideWallpaperCheckBoxPref.setSummary(R.string.options_RemoveWallpaperDesc);
      hideWallpaperCheckBoxPref.setChecked(hideWallpaper);
      hideWallpaperCheckBoxPref.setOnPreferenceChangeListener(wallpaperChangeListener);
      qualityPrefCat.addPreference(hideWallpaperCheckBoxPref);

      Preference sessionInfoPreference = new Preference(this);
      sessionInfoPreference.setTitle(R.string.options_ShowSessionInfo);
      sessionInfoPreference.setOnPreferenceClickListener(sessionInfoClickListener);
      qualityPrefCat.addPreference(sessionInfoPreference);

      /*
       * Control PreferenceCategory
       */
      PreferenceCategory controlPrefCat = new PreferenceCategory(this);
      controlPrefCat.setTitle(R.string.options_Control);
      root.addPreference(controlPrefCat);

      // HELP

      Preference helpPreference = new Preference(this);
      helpPreference.setTitle(R.string.options_Help);
      helpPreference.setSummary(R.string.options_HelpDesc);
      helpPreference.setOnPreferenceClickListener(helpClickListener);
      controlPrefCat.addPreference(helpPreference);

      // REMOTE CURSOR

      boolean localCurser = remoteOptions.showRemoteCursor;

      CheckBoxPreference remoteCursorCheckBoxPref = new CheckBoxPreference(this);
      remoteCursorCheckBoxPref.setTitle(R.string.options_ShowRemoteCursor);
      remoteCursorCheckBoxPref.setSummary(R.string.options_ShowRemoteCursorDesc);

      remoteCursorCheckBoxPref.setChecked(localCurser);
      remoteCursorCheckBoxPref.setOnPreferenceChangeListener(remoteCursorChangeListener);
      controlPrefCat.addPreference(remoteCursorCheckBoxPref);

      /*
       * Logging PreferenceCategory
       */
      PreferenceCategory logPrefCat = new PreferenceCategory(this);
      logPrefCat.setTitle(R.string.options_Loggin);
      root.addPreference(logPrefCat);

      // EVENT LOG

      boolean eventLog = HtmlLogger.isLoggingEnabled();

      CheckBoxPreference eventLogCheckBoxPref = new CheckBoxPreference(this);
      eventLogCheckBoxPref.setTitle(R.string.options_EventLog);
      eventLogCheckBoxPref.setSummary(R.string.options_EventLogDesc);
      eventLogCheckBoxPref.setChecked(eventLog);
      eventLogCheckBoxPref.setOnPreferenceChangeListener(this.eventLogChangeListener);
      logPrefCat.addPreference(eventLogCheckBoxPref);

      // CONNECTION LOG

      ConnectionHistoryManager chMgr = ConnectionHistoryManager.getInstance();
      boolean connectionLog = chMgr.getConnectionLog().isEnabled();

      CheckBoxPreference connectionLogCheckBoxPref = new CheckBoxPreference(this);
      connectionLogCheckBoxPref.setTitle(R.string.options_ConnectionLog);
      connectionLogCheckBoxPref.setSummary(R.string.options_ConnectionLogDesc);
      connectionLogCheckBoxPref.setChecked(connectionLog);
      connectionLogCheckBoxPref.setOnPreferenceChangeListener(connectionLogChangeListener);
      logPrefCat.addPreference(connectionLogCheckBoxPref);

      // Plain preferences with only a click listener act as buttons that lead to the log views.
      Preference showEventLogPreference = new Preference(this);
      showEventLogPreference.setTitle(R.string.options_ShowEventlog);
      showEventLogPreference.setOnPreferenceClickListener(this.showEventLogClickListener);
      logPrefCat.addPreference(showEventLogPreference);

      Preference showConnectionLogPreference = new Preference(this);
      showConnectionLogPreference.setTitle(R.string.options_ShowConnectionlog);
      showConnectionLogPreference.setOnPreferenceClickListener(this.showConnectionLogClickListener);
      logPrefCat.addPreference(showConnectionLogPreference);

      return root;
   }

   @Override
   public void onCreate(Bundle bundle)
   {
      super.onCreate(bundle);

      // The tree is built once per creation, so values shown are those read at this moment; later
      // session changes do not rebuild it here.
      PreferenceScreen preferenceScreen = buildPreferenceHierarchy();
      setPreferenceScreen(preferenceScreen);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();

      // onStop, which removes resolutionChangeHandler from EventHub, runs before onDestroy in the
      // Android lifecycle, so the handler is no longer registered when this reference is cleared.
      resolutionChangeListener = null;
      resolutionChangeHandler = null;
      eventLogChangeListener = null;
      connectionLogChangeListener = null;
      remoteCursorChangeListener = null;
      wallpaperChangeListener = null;
      qualityChangeListener = null;
      monitorChangeListener = null;
      resolutionChangeListener = null;
   }

   @Override
   public void onPause()
   {
      super.onPause();

      EventHub eventHub;
      eventHub = EventHub.getInstance();

      // Counterpart of the registration in onResume; a false result is only logged, and the
      // activity continues either way.
      if (!eventHub.unregisterListener(lowMemoryHandler))
      {
         HtmlLogger.error("SessionSettingsActivity", "unregister OnLowMemory event failed");
      }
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

      EventHub eventHub;
      eventHub = EventHub.getInstance();

      // A new LowMemoryEvent is created on every resume and passed along with the handler.
      LowMemoryEvent memoryEvent = new LowMemoryEvent();

      if (!eventHub.registerListener(lowMemoryHandler, memoryEvent))
      {
         HtmlLogger.error("SessionSettingsActivity", "register OnLowMemory event failed");
      }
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

      TVApplication.getInstance().activityStarted(this);

      EventHub eventHub;
      eventHub = EventHub.getInstance();

      // register resolution change event
      ResolutionChangedEvent resChanged = new ResolutionChangedEvent();

      // Registered in onStart rather than onResume, so resolution changes still reach the handler
      // while the screen is visible but paused.
      if (!eventHub.registerListener(resolutionChangeHandler, resChanged))
      {
         HtmlLogger.error("SessionSettingsActivity", " register ResoulutionChangeListener failed");
      }
   }

   @Override
   public void onStop()
   {
      super.onStop();

      EventHub eventHub;
      eventHub = EventHub.getInstance();

      if (!eventHub.unregisterListener(resolutionChangeHandler))
      {
         HtmlLogger.error("SessionSettingsActivity", " unregister ResoulutionChangeListener failed");
      }

      // Reported after unregistering, which reverses the order used in onStart.
      TVApplication.getInstance().activityStopped(this);
   }
}
