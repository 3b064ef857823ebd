/*
 * Shows version, license and ID details as a preference list. During a VPN connection it also
 * shows connection type, partner ID and a session duration that updates every second. onCreate
 * loads the screen through a PreferenceScreenLoader passed to runOnUiThread, and
 * buildPreferenceScreen adds the entries and may start the one-second timer task. The task and the
 * duration entry are kept in fields, so onStop can cancel the timer and onStart can schedule a
 * fresh one.
 */
package com.ixnevan.remotecontrollib.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.ixnevan.remotecontrollib.R;
import com.ixnevan.teamviewerlib.ClientInfo;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.teamviewerIO;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.connection.ServerConnection;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.network.NetworkManager;
import com.ixnevan.teamviewerlib.util.Utils;
import com.ixnevan.teamviewerlib.vpn.PartnerInfo;
import com.ixnevan.teamviewerlib.vpn.VpnConnection;
import com.ixnevan.teamviewerlib.vpn.VpnManager;

public class VersionInfoActivity extends PreferenceActivity
{
	// ------------------------------------------------------------------------
	// Constructor(s) 
	// ------------------------------------------------------------------------

	public VersionInfoActivity()
	{
	}

	// ------------------------------------------------------------------------
	// Methods 
	// ------------------------------------------------------------------------

	final PreferenceScreen buildPreferenceScreen()
	{
		// Builds a single category whose entries appear in the order they are added: version,
		// license, the VPN-only entries, then the own ID last.
		PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
		
		TVApplication app = TVApplication.getInstance();
		Resources res = app.getResources();
		
		// during a vpn session, display "Connection info" instead of "Version info"
		VpnConnection vpnConnection = VpnManager.getActiveConnection();
		
		PreferenceCategory category = new PreferenceCategory(this); // Header
		category.setTitle( R.string.options_VersionInfo );
		// The default title is version info, and an active VPN connection replaces it with
		// connection info. The same null check later adds the VPN-only entries.
		if (vpnConnection != null)
			category.setTitle( R.string.options_ConnectionInfo );
		
		
		preferenceScreen.addPreference(category);
		Preference p = new Preference(this);
		p.setTitle(R.string.options_Version);
		p.setSummary(ClientInfo.getInstance().getVersion());
		category.addPreference(p);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		// The stored license name is used unless an online server connection supplies one. If the
		// key is missing, the free-license string is shown.
		String strDisplayedLicense = settings.getString("LICENSE_NAME", res.getString( R.string.license_Free ));
		
		NetworkManager session = TVApplication.getInstance().getNetworkManager();
		if (session != null) {
			ServerConnection peer = session.getServerConnection();
			if ((peer != null) && (peer.getState() == ConnectionState.online))
			{
				ClientInfo ti = ClientInfo.getInstance();
				int licenseType = ti.getLicenseType();
				// A license type of 0 never overrides the name, so the stored or free name stays.
				// Any other type is turned into a name together with the license flags.
				if (licenseType != 0) {
					strDisplayedLicense = LicenseInfo.getLicenseName(licenseType,
							ti.getLicenseFlags());
				}
			}
		}

		p = new Preference(this);
		p.setTitle( R.string.license );
		p.setSummary(strDisplayedLicense);
		category.addPreference(p);
		
		PartnerInfo partnerInfo = SessionManager.getInstance().getPartnerInfo();
		if (vpnConnection != null)
		{
			// connection type
			String vpnConnectionTypeText = SessionManager.getInstance().getConnectionType().name();
			p = new Preference(this);
			p.setTitle( R.string.options_ConnectionType );
			p.setSummary(vpnConnectionTypeText);
			category.addPreference(p);
			
			// device id
			String id = Utils.formatId((long)partnerInfo.partnerId);
			p = new Preference(this);
			p.setTitle( R.string.options_PartnerID );
			p.setSummary(id);
			category.addPreference(p);
			
			// session duration
			if (teamviewerIO.getInstance().getActiveSession() != null)
			{
				p = new Preference(this);
				p.setTitle( R.string.options_SessionDuration );
				
				category.addPreference(p);
				sessionDurationPreference = p;
				sessionTimerTask = new SessionDurationTimerTask(this);
				// The first run comes after 1000 ms and then every 1000 ms. The direct call below
				// fills the summary right away, so the entry is not blank during the first second.
				Utils.timer.schedule(sessionTimerTask, 1000, 1000);
				updateSessionDuration();
			}
		}
		
		String id = Utils.formatId( (long)ClientInfo.getInstance().getTeamViewerId() );
		p = new Preference(this);
		p.setTitle( R.string.teamViewerID );
		p.setSummary(id.toString());
		category.addPreference(p);
		
		return preferenceScreen;
	}
	
	/**
	 * runOnUiThread runs the updater at once when called on the UI thread and posts it otherwise,
	 * so this method may be called from any thread.
	 */
	final void updateSessionDuration()
	{
		this.runOnUiThread(new SessionDurationUpdater(this));
	}
	
	private void showPreferenceScreen() {
		// onCreate calls this on the UI thread, so the loader runs immediately, before onCreate
		// goes on to getListView.
		this.runOnUiThread(new PreferenceScreenLoader(this));
	}
	
	// ------------------------------------------------------------------------
	// Overrides 
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showPreferenceScreen();

		// cacheColorHint and background are only set on non-samsung devices
		ListView listView = getListView();
		String brand = Build.BRAND;
		// The comparison is exact and case-sensitive, so a brand reported as "Samsung" still gets
		// the transparent cache hint and the background.
		if(!"samsung".equals(brand))
		{
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundResource( R.drawable.background );			
		}
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
			
		ActivityManager2.getInstance().activityStarted(this);
		
		// A cancelled TimerTask cannot be scheduled again, so a new one is created. The null check
		// keeps a task that is already scheduled, such as one started while the screen was built,
		// from being doubled.
		if (sessionTimerTask == null && sessionDurationPreference != null
				&& teamviewerIO.getInstance().getActiveSession() != null)
		{
			sessionTimerTask = new SessionDurationTimerTask(this);
			Utils.timer.schedule(sessionTimerTask, 1000, 1000);
			updateSessionDuration();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		ActivityManager2.getInstance().activityStopped(this);
		
		// Stops the duration updates once the activity is stopped. The reference is nulled so a
		// second stop does nothing. onStart schedules the task again.
		if (sessionTimerTask != null)
		{
			sessionTimerTask.cancel();
			sessionTimerTask = null;
		}
	}
	
	/**
	 * This is set only when the session duration entry is added and is never cleared, so onStart
	 * can tell the entry exists.
	 */
	Preference sessionDurationPreference;
	/**
	 * Null while no duration task is scheduled.
	 */
	SessionDurationTimerTask sessionTimerTask;
}
