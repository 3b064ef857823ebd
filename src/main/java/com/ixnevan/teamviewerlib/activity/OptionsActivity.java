/*
 * Shows a preference screen built from the options XML resource and reacts to it in two ways. Taps
 * on certain keyed rows open other activities. Changes to stored preference values are forwarded
 * to the logging, connection-history and license code. The change listener is registered in
 * onCreate and removed in onDestroy, so changes are handled for the activity's whole lifetime,
 * including while it is stopped. A license key entered in preferences is handed to a
 * LicenseChecker and then blanked out of storage; a flag guards the change callback that this
 * blanking triggers.
 */
package com.ixnevan.teamviewerlib.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.ConnectionHistoryFileWriter;
import com.ixnevan.teamviewerlib.ConnectionHistoryManager;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.UpdateChecker;
import com.ixnevan.teamviewerlib.keepalive.LicenseChecker;
import com.ixnevan.teamviewerlib.keepalive.LicenseListener;

public class OptionsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{  

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.options);

    // The list's cache colour hint must match its background, or scrolling shows stale fills.
    // Devices of this brand get opaque black for both; every other device gets 0, a transparent
    // background with the hint optimisation turned off.
    if (!"samsung".equals(Build.BRAND)) {
      getListView().setCacheColorHint(0);
      getListView().setBackgroundColor(0);
    } else {
      getListView().setBackgroundColor(0xff000000);
      getListView().setCacheColorHint(0xff000000);
    }

    // The activity itself is the listener. It must be unregistered in onDestroy with the same
    // instance, or preference changes would keep reaching a destroyed activity.
    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
  }
  

  
  @Override
  public void onDestroy()
  {
    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
  {
    // Every preference that can be clicked here needs a key, because getKey() is dereferenced with
    // no null check. Keys that match none of the branches fall straight through to the default
    // handling.
    if (preference.getKey().equals("EVENT_SHOW_VERSION_INFO"))
    { 
    	startActivity(new Intent(this, VersionInfoActivity.class));
    }
    else if (preference.getKey().equals("EVENT_SHOW_HELP"))
    {
    	startActivity(new Intent(this, ShowHelpActivity.class));
    }
    else if (preference.getKey().equals("EVENT_SHOW_EVENTS"))
    {
    	startActivity(new Intent(this, ShowEventLogActivity.class));
    }
    else if (preference.getKey().equals("EVENT_SHOW_CONNECTIONS"))
    {
    	startActivity(new Intent(this, ShowConnectionLogActivity.class));
    }
    else if (preference.getKey().equals("EVENT_CHECK_FOR_UPDATE"))
    {
        UpdateChecker.a().a(false);
    }
    else if (preference.getKey().equals("SHOW_TUTORIAL"))
    {
        startActivity(new Intent(this, TutorialActivity.class));
    }
    
    // The default handling always runs, including after an activity launch, so nested screens and
    // checkbox toggles still behave normally.
    return super.onPreferenceTreeClick(preferenceScreen, preference);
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
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
      // A missing value reads as true for both logging switches and for the password-remembering
      // switch.
      if (key.equals("LOG_EVENTS")) {
          HtmlLogger.a(sharedPreferences.getBoolean(key, true));  
      } else if (key.equals("LOG_CONNECTIONS")) {
          // The connection-history writer may not exist yet. In that case the change is only
          // logged and nothing is remembered for later.
          ConnectionHistoryFileWriter logger = ConnectionHistoryManager.a().e();
          if (logger != null) {
              logger.a(sharedPreferences.getBoolean(key, true));
          }
          else {
              HtmlLogger.d("OptionsActivity", "onSharedPreferenceChanged: ConnectionHistoryFileWriter is null");
          }
      } else if (key.equals("REMEMBER_HISTORY_PASSWORD")) {
          boolean remember = sharedPreferences.getBoolean(key, true);
          // Only a switch to false acts here; turning the option back on triggers no call.
          if (!remember) {
              ConnectionHistoryManager.a().f();             
          }
      } else if (key.equals("ENTER_LICENSE")) {
          // Blanking the key below changes this same preference. commit() on the main thread
          // notifies listeners before it returns, so the nested callback sees the flag set and
          // skips the block.
          if (! licenseInProgress) {
              String      licenseKey = sharedPreferences.getString(key, "");
              LicenseChecker checker = new LicenseChecker();
              // The checker receives whatever string is stored, together with the listener created
              // when this activity was constructed.
              checker.a(licenseKey, true, licenseCallback);

              // An empty stored value is not written again. This also ends the nested callback
              // started by the commit below.
              if (licenseKey.length() > 0) {
                  SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                  prefEditor.putString(key, "");
                  licenseInProgress = true;
                  prefEditor.commit();
                  licenseInProgress = false;
              }
          }
      }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The application object is given this activity on every start and again on every stop, in
    // matching pairs.
    TVApplication.a().b(this);
  }

  @Override
  public void onStop() {
    TVApplication.a().c(this);
    super.onStop();
  }
  
  boolean licenseInProgress = false;
  LicenseListener licenseCallback = new OptionsLicenseListener(this);  
 
}
