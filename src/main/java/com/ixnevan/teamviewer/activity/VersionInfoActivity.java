/*
 * Shows version and license information, plus partner and session details during a connection, as
 * a list of preferences. onCreate posts refreshVersionInfo to the UI thread. The static
 * createPreferenceHierarchy builds the screen for a given activity, and while doing so stores the
 * session-duration preference on that activity and requests a duration refresh. Both refresh
 * methods go through runOnUiThread, so they can be called from any thread. onStop cancels and
 * clears any session timer.
 */
package com.ixnevan.teamviewer.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.ixnevan.teamviewer.AppSettings;
import com.ixnevan.teamviewer.AppState;
import com.ixnevan.teamviewer.Client;
import com.ixnevan.teamviewer.R;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewer.connection.Connection;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewer.network.ClientEvents;
import com.ixnevan.teamviewer.network.ConnectionManager;
import com.ixnevan.teamviewer.util.IdFormatter;

public class VersionInfoActivity extends PreferenceActivity
{

	/**
	 * Set only when a client and a session exist; otherwise it stays null.
	 */
	Preference sessionDurationPreference;
	/**
	 * Cancelled and cleared in onStop; it is assigned elsewhere.
	 */
	SessionDurationTimer sessionTimer;

	/**
	 * Handles the license key typed into the EditTextPreference.
	 */
	Preference.OnPreferenceChangeListener licenseListener = new LicenseKeyChangeListener(this);

	ClientEvents clientEventsListener = new VersionInfoClientEvents(this);
	
	/**
	 * Update the UI with the current session duration
	 */
	final void refreshSessionDuration()  
	{
		// runOnUiThread runs the updater at once if already on the UI thread and otherwise posts
		// it, so timer threads can call this method.
		runOnUiThread(new SessionDurationUpdater(this));
	}

	final void refreshVersionInfo()
	{
		runOnUiThread(new VersionInfoUpdater(this));
	}

	/**
	 * Create the preference hierarchy with version, license and connection information
	 */
	static PreferenceScreen createPreferenceHierarchy(VersionInfoActivity activity)
	{
		// Static and parameterised by the activity; every preference uses that activity as its
		// context, while strings come from the application's resources.
		PreferenceScreen root = activity.getPreferenceManager().createPreferenceScreen(activity);
		Resources resources = TVApplication.getInstance().getResources();
		Client client = Client.getInstance();

		PreferenceCategory infoCategory = new PreferenceCategory(activity);
		// The title starts as version info and is replaced by the connection-info title whenever a
		// Client instance exists.
		infoCategory.setTitle(R.string.options_VersionInfo);
		if (client != null)
		{
			infoCategory.setTitle(R.string.options_ConnectionInfo);
		}
		root.addPreference(infoCategory);

		Preference versionPreference = new Preference(activity);
		versionPreference.setTitle(R.string.options_Version);
		versionPreference.setSummary(AppSettings.getInstance().getVersion());
		infoCategory.addPreference(versionPreference);

		// The fallback is the license name stored locally, or the free-license string if none was
		// stored.
		String licenseName = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance())
				.getString("LICENSE_NAME", resources.getString(R.string.license_Free));
		// while online the license reported by the server is shown
		ConnectionManager connectionManager = TVApplication.getInstance().getConnectionManager();
		if (connectionManager != null)
		{
			Connection connection = connectionManager.getConnection();
			// Only an online connection with a nonzero license type replaces the stored name; type
			// 0 keeps the stored or free name.
			if (connection != null && connection.getState() == ConnectionState.online)
			{
				AppSettings settings = AppSettings.getInstance();
				int licenseType = settings.getLicenseType();
				if (licenseType != 0)
				{
					licenseName = LicenseNames.getLicenseName(licenseType, settings.getLicenseFlags());
				}
			}
		}

		Preference licensePreference = new Preference(activity);
		licensePreference.setTitle(R.string.license);
		licensePreference.setSummary(licenseName);
		infoCategory.addPreference(licensePreference);

		EditTextPreference licenseKeyPreference = new EditTextPreference(activity);
		licenseKeyPreference.setTitle(R.string.options_LicenseEnterKeyCaption);
		licenseKeyPreference.setSummary(R.string.options_LicenseEnterKeySummary);
		licenseKeyPreference.setOnPreferenceChangeListener(activity.licenseListener);
		infoCategory.addPreference(licenseKeyPreference);

		// Connection type, partner ID and session duration are listed only while a Client instance
		// exists.
		if (client != null)
		{
			String connectionType = client.getConnectionType().name();
			Preference connectionTypePreference = new Preference(activity);
			connectionTypePreference.setTitle(R.string.options_ConnectionType);
			connectionTypePreference.setSummary(connectionType);
			infoCategory.addPreference(connectionTypePreference);

			String partnerId = IdFormatter.format((long) client.getPartnerId());
			Preference partnerIdPreference = new Preference(activity);
			partnerIdPreference.setTitle(R.string.options_PartnerID);
			partnerIdPreference.setSummary(partnerId);
			infoCategory.addPreference(partnerIdPreference);

			if (AppState.getInstance().getSession() != null)
			{
				// The preference is stored on the activity before refreshSessionDuration posts its
				// update.
				activity.sessionDurationPreference = new Preference(activity);
				activity.sessionDurationPreference.setTitle(R.string.options_SessionDuration);
				infoCategory.addPreference(activity.sessionDurationPreference);
				activity.refreshSessionDuration();
			}
		}

		// Own ID is listed in every case, also when no client exists.
		String ownId = IdFormatter.format((long) AppSettings.getInstance().getTeamViewerId());
		Preference ownIdPreference = new Preference(activity);
		ownIdPreference.setTitle(R.string.teamViewerID);
		ownIdPreference.setSummary(ownId.toString());
		infoCategory.addPreference(ownIdPreference);

		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		refreshVersionInfo();


		final ListView listView = this.getListView();

		// The custom background is applied on every device whose Build.BRAND is not "samsung"; a
		// cache color hint of 0 keeps scrolled rows from being drawn over an opaque cache color.
		if (!("samsung".equals(Build.BRAND)))
		{
			listView.setCacheColorHint(0);
			// set background resource
			listView.setBackgroundResource(R.drawable.background);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		TVApplication.getInstance().onActivityStarted(this);
	}




	@Override 
	public void onStop()
	{

		TVApplication.getInstance().onActivityStopped(this);
		
		// Cancels the timer so no further duration refresh is scheduled after the screen stops;
		// the null check makes a repeated stop harmless.
		if (sessionTimer != null){
				sessionTimer.cancel();
			sessionTimer = null;
		}
		super.onStop();
	}
}
