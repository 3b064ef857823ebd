package com.ixnevan.remotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.actionbar.ActionBarHelper;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.StringResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.diagnostics.DelayedTask;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

/**
 * Shows version, license, connection type, partner ID, own ID and a session duration that a
 * repeating timer refreshes between onStart() and onStop().
 */
public class SessionInfoFragment extends Fragment
{
	TextView durationView;
	private DelayedTask updateTimer;

	/**
	 * Can be called from any thread, because the TextView is only touched through runOnUiThread.
	 * It does nothing once getActivity() yields null.
	 */
	final void refreshDuration()
	{
		Activity activity = getActivity();
		if(activity == null)
			return;

		activity.runOnUiThread(new SessionTimeUpdater(this));
	}
	
	/*==============================================================================================
	 * UI
	/=============================================================================================*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// Show Up-button in the ActionBar
		ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
		// The cast above requires an ActionBarActivity host. The helper itself may be absent, so
		// it is null-checked.
		ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
		if(actionBarHelper != null) {
			actionBarHelper.setUpShown(true);
		}
		
		actionBarActivity.setTitle(StringResources.options_ConnectionInfo);
		actionBarActivity.refreshMenu();

		SessionManager sessionManager = SessionManager.getInstance();
		ConnectionProperties connProps = sessionManager.getSessionProperties();
		Settings2 settings = Settings2.getInstance();

		String versionString = settings.getVersionString();
		String connectionType = sessionManager.getConnectionType().name();
		// This stays empty unless the buddy list is online and the partner count is non-zero. An
		// empty name triggers the fallback below.
		String licenseName = "";
		
		KeepAliveManager connMgr = TVApplication.getInstance().getKeepAliveManager();
		if(connMgr != null)
		{
			BuddyList bl = connMgr.getBuddyList();
			if(bl != null && bl.getConnectionState() == ConnectionState.online)
			{
				int partnerCount = settings.getPartnerCount();
				if(partnerCount != 0)
					licenseName = LicenseInfo.getLicenseName(partnerCount, settings.getSessionCount());
			}
		}
		
		// Fallback is the stored LICENSE_NAME preference, or the free-license string when none is
		// stored.
		if(licenseName.equals(""))
		{
			SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
			licenseName = settings2.getString("LICENSE_NAME", getResources().getString(StringResources.license_Free));
		}
		
		String partnerId;
		// A partnerClientId of 77 shows the description text. Any other id is shown as a formatted
		// number.
		if(connProps.partnerClientId == 77)
			partnerId = connProps.description;
		else
			partnerId = HelperFuncs.formatNumber(connProps.partnerClientId);
		
		String myId = HelperFuncs.formatNumber(settings.getClientId());
		
		// The view to inflate
		View v = inflater.inflate(LayoutIds.fragment_session_info, parent, false);
		
		// Set content for each text-view.
		((TextView)v.findViewById(ViewIds.session_info_version)).setText(versionString);
		TextView licenseHeader = (TextView)v.findViewById(ViewIds.session_info_license_header);
		TextView licenseField = (TextView)v.findViewById(ViewIds.session_info_license);
		licenseHeader.setVisibility(View.VISIBLE);
		licenseField.setVisibility(View.VISIBLE);
		licenseField.setText(licenseName);
		((TextView)v.findViewById(ViewIds.session_info_connection_type)).setText(connectionType);
		((TextView)v.findViewById(ViewIds.session_info_partner_id)).setText(partnerId);
		durationView = (TextView)v.findViewById(ViewIds.session_info_duration);
		((TextView)v.findViewById(ViewIds.session_info_teamviewer_id)).setText(myId);
		
		// The timer is only created here, so onStart() must not run before onCreateView or updateTimer
		// is still null.
		updateTimer = new DelayedTask(new SessionInfoTimerTask(this));
		
		return v;
	}	

	// Starts the periodic duration updates.
	@Override
	public void onStart()
	{
		super.onStart();
		
		// This repeats with 1000 until onStop() cancels it. Each tick runs a SessionInfoTimerTask.
		updateTimer.scheduleRepeating(1000);
		ActivityManager2.getInstance().fragmentStarted(this);
	}
	
	// Stops the periodic duration updates.
	@Override
	public void onStop()
	{
		super.onStop();
		updateTimer.cancel();
		ActivityManager2.getInstance().fragmentStopped(this);
	}
}
